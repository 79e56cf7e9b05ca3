/*
 * Bridges an Android OutcomeReceiver callback to a Kotlin continuation: whichever of onResult or
 * onError arrives first resumes the continuation, and the inherited boolean flag turns every later
 * callback into a no-op.
 */
package app.callbacks;

import android.os.OutcomeReceiver;

import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ContinuationReceiver extends AtomicBoolean implements OutcomeReceiver {
    public final Continuation continuation;

    public ContinuationReceiver(Continuation continuation) {
        super(false);
        this.continuation = continuation;
    }

    public final void onError(Throwable error) {
        // compareAndSet flips the flag from false to true only once, so the continuation is never
        // resumed twice.
        if (this.compareAndSet(false, true)) {
            this.continuation.resumeWith(kotlin.ResultKt.createFailure(error));
        }
    }

    public final void onResult(Object result) {
        if (this.compareAndSet(false, true)) {
            this.continuation.resumeWith(result);
        }
    }

    @Override
    public final String toString() {
        return "ContinuationOutcomeReceiver(outcomeReceived = " + this.get() + ')';
    }
}
