// Stand-in for kotlinx-coroutines' AwaitContinuation (internal API): waits for the job's result.
package app.coroutines;

import app.continuation.ResumeTarget;

public final class AwaitContinuation extends CancellableTask {
    public final StatefulJob job;

    public AwaitContinuation(ResumeTarget delegate, StatefulJob job) {
        super(delegate);
        this.job = job;
    }
}
