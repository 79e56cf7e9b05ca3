// Stand-in for Kotlin's CoroutineContext under its decompiled name: a context that grows by
// adding elements.
package app.context;

public interface ExecutionContext {
    ExecutionContext plus(ContextElement element);
}
