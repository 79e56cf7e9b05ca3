// Stand-in for the view model a ResumableContinuation carries across a suspension (library
// internals, not served).
package app.coroutine;

public abstract class CoroutineViewModel {
}
