package app.encoders;

import java.util.Map;

/**
 * Stand-in for Firebase encoders' FieldDescriptor (not served): a field name and its properties,
 * keyed by annotation type (ProtobufWriter reads the Protobuf entry for the field number).
 */
public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }
}
