/*
 * A job whose receive waits for the job's final state. It loops over the current state. While the
 * job is incomplete and starts successfully, it suspends through a cancellable continuation that
 * resumes on completion. A failed state rethrows its stored cause, and any other final state is
 * unboxed and returned.
 */
package app.coroutines;

import app.continuation.ResumeTarget;
import app.intercept.Interception;
import app.intrinsics.SuspendState;

public final class ChannelReceiver extends StatefulJob implements DeferredJob {
    public ChannelReceiver(boolean active) {
        super(active);
    }

    public Object receive(ResumeTarget completion) {
        Object awaitClose;
        while (true) {
            Object obj = this.stateUpdater.get(this);
            if (obj instanceof IncompleteState) {
                // A negative start result sends the loop around to read the state again.
                if (startState(obj) >= 0) {
                    CancellableTask continuation = new AwaitContinuation(Interception.intercepted(completion), this);
                    continuation.initCancellability();
                    // The completion handle is disposed if the waiting continuation is cancelled,
                    // so a cancelled receive leaves no handler registered.
                    awaitClose = JobUtils.onCompletion(this, true, new ExamStageCalculator(2, continuation));
                    DisposeOnCancel handler = new DisposeOnCancel(2, (CompletionHandle) awaitClose);
                    continuation.invokeOnCancel(handler);
                    awaitClose = continuation.getResult();
                    SuspendState coroutineSuspended = SuspendState.COROUTINE_SUSPENDED;
                    break;
                }
            } else {
                if (obj instanceof CompletionState) {
                    // sneakyThrow itself throws, so this throw only satisfies the compiler.
                    throw sneakyThrow(((CompletionState) obj).cause);
                }
                awaitClose = JobUtils.unboxState(obj);
                break;
            }
        }
        return awaitClose;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
