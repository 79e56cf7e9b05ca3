// Stand-in for the decompiled suspend function's owner (library internals, not served): it is
// re-entered with its continuation on resumption.
package app.coroutine;

public interface CoroutineOwner {
    Object resume(ResumableContinuation continuation);
}
