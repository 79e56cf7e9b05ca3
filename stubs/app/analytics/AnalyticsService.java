// Stand-in for the measurement service (play-services-measurement internals, not served) as the
// EES config cache uses it: its log, with a debug channel to logcat.
package app.analytics;

import android.util.Log;

public final class AnalyticsService {
    public final ServiceLog log = new ServiceLog();

    public static void checkComponent(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static final class ServiceLog {
        public final Channel debug = new Channel(Log.DEBUG);
    }

    public static final class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(Object argument, String message) {
            Log.println(priority, "FA", message + ": " + argument);
        }
    }
}
