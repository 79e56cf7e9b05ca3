// Stand-in for Firebase Performance's AndroidLogger (firebase-perf is not served): one shared
// instance that writes warnings to logcat.
package logging;

import android.util.Log;

public final class MetricsLogger {
    private static final MetricsLogger INSTANCE = new MetricsLogger();

    public static MetricsLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Always logs, unlike Firebase Performance's enabled-logcat check.
     */
    public final void warn(String message) {
        Log.w("FirebasePerformance", message);
    }
}
