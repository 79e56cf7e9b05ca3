// Stand-in for Firebase Crashlytics (not served on Maven Central): its Logger, writing to logcat under
// the FirebaseCrashlytics tag.
package app.nativecrash;

import android.util.Log;

public final class CrashLog {
    public static final CrashLog instance = new CrashLog();

    public void debug(String message) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message);
        }
    }

    public void warn(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }
}
