// Stand-in for Crashlytics' marker files (firebase-crashlytics, not served here): named flags that are
// set or cleared.
package crash;

import java.util.concurrent.ConcurrentHashMap;

public final class FlagStore {
    public final ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    public void setFlag(String key, boolean set) {
        if (set) flags.put(key, Boolean.TRUE);
        else flags.remove(key);
    }

    public boolean isSet(String key) {
        return flags.containsKey(key);
    }
}
