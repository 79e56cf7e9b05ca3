// Stand-in for the decompiled suspend function (library internals, not served) that a
// ContinuationState re-enters on resumption.
package app.suspend;

public interface SuspendFunction {
    Object resume(Object argument, ContinuationState continuation);
}
