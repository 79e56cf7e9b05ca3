package app.proto;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

// Default entry for a map with string keys and int64 values.
public abstract class StringLongEntry {
    public static final MapEntryLite defaultEntry;

    static {
        WireFormat.FieldType keyType = WireFormat.FieldType.STRING;
        WireFormat.FieldType valueType = WireFormat.FieldType.INT64;
        Long defaultValue = 0L;
        defaultEntry = MapEntryLite.newDefaultInstance(keyType, "", valueType, defaultValue);
    }
}
