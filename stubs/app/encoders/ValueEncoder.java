package app.encoders;

import java.io.IOException;

/** Stand-in for Firebase encoders' ValueEncoder (not served): writes one value into a ValueSink. */
public interface ValueEncoder {
    void encode(Object value, ValueSink sink) throws IOException;
}
