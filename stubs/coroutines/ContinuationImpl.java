// Stand-in for kotlinx.coroutines' CancellableContinuationImpl (not on the class path): resumed
// once, with a value or a cancellation.
package coroutines;

import java.util.concurrent.CancellationException;

public class ContinuationImpl {
    public Object result;
    public boolean done;

    public void cancel(Throwable cause) {
        resumeWith(kotlin.ResultKt.createFailure(cause != null ? cause : new CancellationException()));
    }

    public void resumeWith(Object value) {
        // A second resume is ignored here; kotlinx.coroutines throws IllegalStateException unless
        // the continuation was cancelled first.
        if (done) {
            return;
        }
        done = true;
        result = value;
    }
}
