// Stand-in for the obfuscated datastore helper getOrDefault (datastore is not served).
package C;

import a0.b_2;
import a0.e_2;

public final class f_2 {
    private f_2() {
    }

    /** The value under the key, or the default when none is stored. */
    public static Object j(b_2 preferences, e_2 key, Object defaultValue) {
        Object value = preferences.get(key);
        return value != null ? value : defaultValue;
    }
}
