// Stand-in for the Firebase Analytics (measurement) log of the trigger registration (not served
// here): a warning and an error channel, both written to logcat.
package analytics;

import android.util.Log;

public final class AnalyticsLog {
    public final Channel warnLog = new Channel(Log.WARN);
    public final Channel errorLog = new Channel(Log.ERROR);

    public static LogValue of(String text) {
        return new LogValue(text);
    }

    public static final class Channel {
        public final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void logWith(Object first, Object second, String message) {
            Log.println(priority, "FA", message + ": " + first + ", " + second);
        }

        public void logWithArgs(String message, Object first, Object second, Object third) {
            Log.println(priority, "FA", message + ": " + first + ", " + second + ", " + third);
        }
    }
}
