// Stand-in for Metrix SDK internals (not served on Maven Central): the SDK's background task, run by
// WorkManager with its parameters. b() starts the task for the given completer and returns the
// future's label. (The real one is a ListenableWorker; this stand-in only runs the task.)
package ir.dorravo.internal.task;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.WorkerParameters;

public abstract class MetrixTask {
    public final Context context;
    public final WorkerParameters params;
    public final String name;

    protected MetrixTask(Context context, WorkerParameters params, String name) {
        this.context = context;
        this.params = params;
        this.name = name;
    }

    public Data getInputData() {
        return params.getInputData();
    }

    public int getRunAttemptCount() {
        return params.getRunAttemptCount();
    }

    /** Does the task's work and completes the completer with its outcome. */
    public abstract void perform(Object completer);

    /** Called instead of a retry once the attempt limit is reached. */
    public void onMaximumRetriesReached() {
        Log.w("Metrix", "Task " + name + " reached its maximum attempts");
    }

    public void logResult(String result) {
        Log.d("Metrix", "Task " + name + " finished: " + result);
    }

    public static Object b(MetrixTask task, Object completer) {
        task.perform(completer);
        return task.name;
    }
}
