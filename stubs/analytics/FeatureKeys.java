// Stand-in for the Firebase Analytics (measurement) feature keys of the trigger registration (not
// served here): each key has a name and the default value used when no server flag overrides it.
package analytics;

public final class FeatureKeys {
    public static final Key TRIGGER_ASYNC_ENABLED = new Key("measurement.rb.attribution.registration_async", Boolean.TRUE);
    /** Back-off stops doubling past this many seconds. */
    public static final Key MAX_RETRY_DELAY = new Key("measurement.rb.attribution.max_retry_delay_seconds", Integer.valueOf(16));

    private FeatureKeys() {}

    public static final class Key {
        public final String name;
        public final Object defaultValue;

        Key(String name, Object defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }

        /** The value for the app (null: any app); without server flags that is the default. */
        public Object get(String appId) {
            return defaultValue;
        }
    }
}
