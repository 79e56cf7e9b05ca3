// Stand-in for Crashlytics' worker (not served): jobs are chained on one task tail so they run in
// order on its executor.
package crashes;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CrashWorker {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Object tailLock = new Object();
    public Task<Object> tail = Tasks.forResult(null);
}
