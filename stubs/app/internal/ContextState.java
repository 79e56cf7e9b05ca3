// Stand-in for kotlinx-coroutines' internal ThreadState (internal API): the thread-local values
// saved while a coroutine runs.
package app.internal;

public final class ContextState {
}
