// Stand-in for Kotlin's ContinuationImpl under its decompiled name: the base of the generated
// continuation frames.
package app.coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationFrame extends ContinuationImpl {
    public ContinuationFrame(Continuation completion) {
        super(completion);
    }
}
