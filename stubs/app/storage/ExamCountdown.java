// Stand-in for Firebase's heart-beat data store helper (firebase-common is not served) under the
// name the decompiled code uses: the keys it keeps and the lookups on dates stored in sets.
package app.storage;

import a0.b_2;
import a0.e_2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ExamCountdown {
    public static final e_2 TIMESTAMP_KEY = new e_2("fire-global");
    public static final e_2 COUNT_KEY = new e_2("fire-count");
    public static final e_2 OWNER_KEY = new e_2("last-used-date");

    /** The set-valued key whose set holds the value, or null. */
    public final e_2 findKey(b_2 preferences, String value) {
        for (Map.Entry<e_2, Object> entry : preferences.a().entrySet()) {
            if (entry.getValue() instanceof Set && ((Set) entry.getValue()).contains(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Takes the value out of the set that holds it; an emptied set is dropped. */
    public final void removeOwner(b_2 preferences, String value) {
        e_2 key = findKey(preferences, value);
        if (key == null) {
            return;
        }
        Set rest = new HashSet((Set) preferences.get(key));
        rest.remove(value);
        if (rest.isEmpty()) {
            preferences.remove(key);
        } else {
            preferences.e(key, rest);
        }
    }
}
