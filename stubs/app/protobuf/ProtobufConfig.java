package app.protobuf;

import java.lang.annotation.Annotation;

/** Stand-in for firebase-encoders-proto's AtProtobuf value (not served): a @Protobuf made in code. */
public final class ProtobufConfig implements Protobuf {
    /**
     * Keeps Object equality, where Firebase's AtProtobuf instance compares as annotations do.
     */
    public final int tag;

    public ProtobufConfig(int tag) {
        this.tag = tag;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return Protobuf.class;
    }
}
