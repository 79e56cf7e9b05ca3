package app.proto;

import com.google.protobuf.G_2;
import com.google.protobuf.s0_2;
import com.google.protobuf.w0_2;

// Default entry for a map with string keys and string values.
public abstract class StringStringEntry {
    public static final G_2 defaultEntry;

    static {
        s0_2 stringType = w0_2.STRING;
        defaultEntry = new G_2(stringType, stringType, "");
    }
}
