// Stand-in for the Firebase Analytics (measurement) service's logger (not served here): one
// channel for warnings and one for events, both written to logcat.
package analytics;

import android.util.Log;

public final class AnalyticsLogger {
    public final Channel warnings = new Channel(Log.WARN);
    public final Channel events = new Channel(Log.INFO);

    public static final class Channel {
        public final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "AnalyticsService", message);
        }

        /** Logs the message followed by the value it is about. */
        public void logValue(Object value, String message) {
            log(message + ": " + value);
        }
    }
}
