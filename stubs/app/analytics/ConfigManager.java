// Stand-in for the measurement library's config manager (play-services-measurement internals, not
// served): configs kept in its host's database, parsed EES configs in eesCache.
package app.analytics;

import android.util.Pair;

import cache.BoundedCache;

import com.google.android.gms.internal.measurement.E_2;

import java.util.HashMap;
import java.util.Map;

public final class ConfigManager {
    public final Host host = new Host();
    public Object service;
    public final BoundedCache eesCache = new BoundedCache(20);

    /** The database must be there before configs are read. */
    public final void ensureReady() {
        ComponentChecks.checkInitialized(host.database);
    }

    /** A parsed config; none when no bytes are stored. */
    public final E_2 parseConfig(String appId, byte[] data) {
        return data == null ? null : new E_2(appId, data);
    }

    /** Keeps the parsed config in eesCache; a missing one is not kept. */
    public final void storeConfig(String appId, E_2 config) {
        if (config != null) {
            eesCache.put(appId, config);
        }
    }

    public static final class Host {
        public final Database database = new Database();
    }

    public static final class Database {
        public final Map<String, byte[]> configs = new HashMap<>();

        /** The app id and its stored config bytes, or null when none is stored. */
        public final Pair<String, byte[]> loadConfig(String appId) {
            byte[] data = configs.get(appId);
            return data == null ? null : new Pair<>(appId, data);
        }
    }
}
