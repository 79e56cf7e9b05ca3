package app.defaults;

import app.encoders.EncodingException;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.protobuf.ProtobufWriter;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for firebase-encoders-proto's built-in encoders (not served). kind 0: the fallback for a
 * class with no registered encoder, which fails; kind 1: a map entry, written as key (field 1) and
 * value (field 2).
 */
public final class ValueEncoderHelper implements ObjectEncoder {
    public final int kind;

    public ValueEncoderHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void encode(Object value, ObjectEncoderContext context) throws IOException {
        switch (kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) value;
                context.add(ProtobufWriter.keyDescriptor, entry.getKey());
                context.add(ProtobufWriter.valueDescriptor, entry.getValue());
                return;
            }
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
