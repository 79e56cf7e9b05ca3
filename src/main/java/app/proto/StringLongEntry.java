package app.proto;

import com.google.protobuf.G_2;
import com.google.protobuf.s0_2;
import com.google.protobuf.w0_2;

// Default entry for a map with string keys and int64 values.
public abstract class StringLongEntry {
    public static final G_2 defaultEntry;

    static {
        s0_2 keyType = w0_2.STRING;
        w0_2 valueType = w0_2.INT64;
        Long defaultValue = 0L;
        defaultEntry = new G_2(keyType, valueType, defaultValue);
    }
}
