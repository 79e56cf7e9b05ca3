// Stand-in for the Firebase Analytics (measurement) service part that registers trigger URIs (not
// served here): its app id, feature configuration, log and URI store.
package analytics;

import java.util.HashMap;
import java.util.Map;

public final class TriggerManager {
    public final String appId;
    public final Config config = new Config();
    public final AnalyticsLog log = new AnalyticsLog();
    public final UriStore store = new UriStore();

    public TriggerManager(String appId) {
        this.appId = appId;
    }

    /** A log that was never created is a programming error, as in the real service. */
    public static void lock(AnalyticsLog log) {
        AnalyticsService.checkInitialized(log);
    }

    public static void lockStore(UriStore store) {
        AnalyticsService.checkInitialized(store);
    }

    public AppInfo describe() {
        return new AppInfo(appId);
    }

    public static final class AppInfo {
        private final String id;

        AppInfo(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }

    /** Server flag values by key name; a key without one uses its default. */
    public static final class Config {
        public final Map<String, Object> values = new HashMap<>();

        public boolean isEnabled(String appId, FeatureKeys.Key key) {
            Object value = values.containsKey(key.name) ? values.get(key.name) : key.get(appId);
            return Boolean.TRUE.equals(value);
        }
    }
}
