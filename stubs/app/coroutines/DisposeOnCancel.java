// Stand-in for kotlinx-coroutines' DisposeOnCancel (internal API) under its decompiled name:
// cancelling the wait disposes the handle.
package app.coroutines;

public final class DisposeOnCancel {
    public final int kind;
    public final CompletionHandle handle;

    public DisposeOnCancel(int kind, CompletionHandle handle) {
        this.kind = kind;
        this.handle = handle;
    }

    public void invoke(Throwable cause) {
        handle.dispose();
    }
}
