package app.protobuf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for firebase-encoders-proto's @Protobuf (not served): a field's protobuf number. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Protobuf {
    int tag();
}
