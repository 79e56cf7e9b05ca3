// Stand-in for Crashlytics' thread checks (not served): the uncaught-exception path must not run
// on the main thread's looper queue.
package threads;

import android.os.Looper;
import android.util.Log;

public final class ThreadAssertions {
    private ThreadAssertions() {
    }

    public static void checkWorkerThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Log.w("FirebaseCrashlytics", "Must not be called on a main thread, was called on main thread.");
        }
    }
}
