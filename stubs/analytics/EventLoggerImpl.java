// Stand-in for Firebase Analytics connector's implementation (not served): events go to logcat.
package analytics;

import android.os.Bundle;
import android.util.Log;

public final class EventLoggerImpl implements EventLogger {
    public void logEvent(String origin, String name, Bundle params) {
        Log.d("FirebaseAnalytics", origin + " " + name + " " + params);
    }
}
