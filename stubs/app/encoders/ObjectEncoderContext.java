package app.encoders;

import java.io.IOException;

/** Stand-in for Firebase encoders' ObjectEncoderContext (not served): where an ObjectEncoder writes fields. */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException;

    ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException;
}
