// Stand-in for the holder of the future a background callable completes (decompiled executor
// internals).
package tasks;

public final class FutureHolder {
    public final Object future;

    public FutureHolder(Object future) {
        this.future = future;
    }
}
