package app.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

// Default entry for a map with string keys and string values.
public abstract class StringStringEntry {
    public static final MapEntryLite defaultEntry;

    static {
        WireFormat.FieldType stringType = WireFormat.FieldType.STRING;
        defaultEntry = MapEntryLite.newDefaultInstance(stringType, "", stringType, "");
    }
}
