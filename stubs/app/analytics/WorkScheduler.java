// Stand-in for the measurement service's worker scheduler (play-services-measurement internals,
// not served): it knows its worker thread.
package app.analytics;

public final class WorkScheduler {
    public volatile Thread workerThread;

    public final void checkOnWorkerThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
