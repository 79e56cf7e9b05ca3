// Stand-in for Google Analytics' measurement host (play-services-measurement, not served here): it
// owns the log that the measurement code writes to.
package app.analytics;

public final class MeasurementHost {
    public final Log log = new Log("FA");

    /** Fails when the part was never set up, as the real host does. */
    public static void checkInitialized(Object part) {
        if (part == null) throw new IllegalStateException("Component not created");
    }

    public static final class Log {
        public final String tag;

        public Log(String tag) {
            this.tag = tag;
        }

        public String getLogTag() {
            return tag;
        }
    }
}
