// Stand-in for the Firebase Analytics (measurement) service that its app receiver talks to (not
// served here): log channels, flag settings and a worker thread, each checked before use.
package analytics;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashSet;
import java.util.Set;

public final class AnalyticsService {
    public final AnalyticsLogger logger = new AnalyticsLogger();
    public final Config config = new Config();
    public final Worker worker = new Worker();

    /** A part that was never created is a programming error, as in the real service. */
    public static void checkInitialized(Object part) {
        if (part == null) throw new IllegalStateException("Component not created");
    }

    public static final class Config {
        public final Set<String> enabledFlags = new HashSet<>();

        /** A flag is on when it was enabled; the app id is not used by this stand-in. */
        public boolean isEnabled(String appId, String flag) {
            return enabledFlags.contains(flag);
        }
    }

    public static final class Worker {
        private Handler handler;

        public synchronized void post(Runnable task) {
            if (handler == null) {
                HandlerThread thread = new HandlerThread("analytics-worker");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            handler.post(task);
        }
    }
}
