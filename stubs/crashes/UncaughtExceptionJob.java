// Stand-in for Crashlytics' uncaught-exception job (not served): there is no report store here,
// so the job logs the crash and ends.
package crashes;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

import settings.SettingsSource;

public class UncaughtExceptionJob implements Callable<Task<Object>> {
    public final CrashController controller;
    public final long timestamp;
    public final Throwable error;
    public final Thread thread;
    public final SettingsSource settings;

    public UncaughtExceptionJob(CrashController controller, long timestamp, Throwable error, Thread thread, SettingsSource settings) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
        this.settings = settings;
    }

    @Override
    public Task<Object> call() {
        Log.e("FirebaseCrashlytics", "Uncaught exception in thread " + thread.getName() + " at " + timestamp, error);
        return Tasks.forResult(null);
    }
}
