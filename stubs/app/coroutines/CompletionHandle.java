// Stand-in for kotlinx-coroutines' DisposableHandle under its decompiled name.
package app.coroutines;

public interface CompletionHandle {
    void dispose();
}
