// Stand-in for androidx.datastore's MutablePreferences (datastore is not served): values by key
// in memory.
package a0;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class b_2 {
    private final Map<e_2, Object> values = new LinkedHashMap<>();

    /** asMap: a read-only view of every value by key. */
    public final Map<e_2, Object> a() {
        return Collections.unmodifiableMap(values);
    }

    /** set: stores a value under the key. */
    public final void d(e_2 key, Object value) {
        values.put(key, value);
    }

    /** set, as called for set-valued keys. */
    public final void e(e_2 key, Object value) {
        // Keeps the set as given; datastore stores an unmodifiable copy of a set.
        values.put(key, value);
    }

    public final Object get(e_2 key) {
        return values.get(key);
    }

    public final void remove(e_2 key) {
        values.remove(key);
    }
}
