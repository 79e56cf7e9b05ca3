// Stand-in for WorkManager's WorkForegroundRunnable (an internal of work-runtime): the outer future and
// the worker whose foreground info is asked for.
package workrunner;

import futures.ResultFuture;
import futures.SettableResult;

public final class ForegroundWorker {
    public final SettableResult future;
    public final Worker worker;

    public ForegroundWorker(SettableResult future, Worker worker) {
        this.future = future;
        this.worker = worker;
    }

    /** The worker side: its foreground info, as a future. */
    public interface Worker {
        ResultFuture getForegroundInfoAsync();
    }
}
