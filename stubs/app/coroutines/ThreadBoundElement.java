// Stand-in for kotlinx-coroutines' ThreadContextElement under its decompiled name: a context
// element that sets thread state while its coroutine runs.
package app.coroutines;

public interface ThreadBoundElement extends app.context.ContextElement {
}
