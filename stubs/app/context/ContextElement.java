// Stand-in for Kotlin's CoroutineContext.Element under its decompiled name: one element of a
// coroutine context.
package app.context;

public interface ContextElement {
}
