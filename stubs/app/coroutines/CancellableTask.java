// Stand-in for kotlinx-coroutines' CancellableContinuationImpl (internal API) under its decompiled
// name: a result that comes before getResult is returned at once; a later one resumes the delegate.
package app.coroutines;

import app.continuation.ResumeTarget;
import app.intrinsics.SuspendState;

public abstract class CancellableTask {
    public final ResumeTarget delegate;
    private final Object lock = new Object();
    private boolean hasResult;
    private boolean suspended;
    private Object result;
    private DisposeOnCancel cancelHandler;

    public CancellableTask(ResumeTarget delegate) {
        this.delegate = delegate;
    }

    public void initCancellability() {
        synchronized (lock) {
            cancelHandler = null;
        }
    }

    public void invokeOnCancel(DisposeOnCancel handler) {
        synchronized (lock) {
            // A second handler replaces the first here, where kotlinx-coroutines throws on a
            // second registration.
            cancelHandler = handler;
        }
    }

    /** Cancels the wait: the cancel handler runs and the delegate is resumed with the failure. */
    public void cancel(Throwable cause) {
        DisposeOnCancel handler;
        synchronized (lock) {
            handler = cancelHandler;
            cancelHandler = null;
        }
        if (handler != null) {
            handler.invoke(cause);
        }
        resume(new CompletionState(cause, false));
    }

    public Object getResult() {
        synchronized (lock) {
            if (hasResult) {
                return result;
            }
            suspended = true;
            return SuspendState.COROUTINE_SUSPENDED;
        }
    }

    public void resume(Object value) {
        synchronized (lock) {
            if (hasResult) {
                // A second resume is silently ignored here, where kotlinx-coroutines throws unless
                // the wait was cancelled.
                return;
            }
            hasResult = true;
            result = value;
            if (!suspended) {
                return;
            }
        }
        delegate.resumeWith(value);
    }
}
