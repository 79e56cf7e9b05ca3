// Stand-in for Firebase Crashlytics (not served on Maven Central): the crash listener (kind 13) that hands
// an uncaught exception to the controller's log.
package app.crashcallbacks;

import android.util.Log;

import app.crashcore.CrashController;

public final class ControllerCallback implements Thread.UncaughtExceptionHandler {
    public final int kind;
    public final CrashController controller;

    public ControllerCallback(int kind, CrashController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        // The crash is only logged here; Crashlytics records a fatal report for it.
        Log.e("FirebaseCrashlytics", "Uncaught exception in " + thread.getName(), error);
    }
}
