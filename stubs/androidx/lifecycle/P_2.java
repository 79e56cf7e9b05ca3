package androidx.lifecycle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the R8-merged static helpers under androidx.lifecycle.P_2 (no served class holds
 * them): the two map steps of Firebase's FieldDescriptor.Builder (withProperty, build).
 */
public final class P_2 {
    private P_2() {}

    /** withProperty: a property map holding value under its annotation type. */
    public static HashMap m(Class type, Object value) {
        HashMap properties = new HashMap();
        properties.put(type, value);
        return properties;
    }

    /** The message followed by the number, as in "Given invalid width: -3". */
    public static String g(int value, String message) {
        return message + value;
    }

    /** build: an unmodifiable copy of the properties. */
    public static Map n(HashMap properties) {
        return Collections.unmodifiableMap(new HashMap(properties));
    }
}
