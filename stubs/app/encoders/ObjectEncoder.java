package app.encoders;

import java.io.IOException;

/** Stand-in for Firebase encoders' ObjectEncoder (not served): writes an object's fields. */
public interface ObjectEncoder {
    void encode(Object value, ObjectEncoderContext context) throws IOException;
}
