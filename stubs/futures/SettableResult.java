// Stand-in for WorkManager's SettableFuture (internal futures): set once, waited for by get().
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public final class SettableResult implements ResultFuture {
    private final CompletableFuture<Object> future = new CompletableFuture<>();

    /** What the future holds: null while pending, then its value, or a CancelledState once cancelled. */
    public volatile Object value;

    public boolean set(Object value) {
        // The value is overwritten even when the future has already finished, unlike WorkManager's
        // SettableFuture, whose set leaves a finished future as it is and returns false.
        this.value = value;
        return future.complete(value);
    }

    /** Completes with the other future's value once it has one (read on a background thread). */
    public boolean setFuture(ResultFuture other) {
        if (future.isDone()) return false;
        java.util.concurrent.CompletableFuture.runAsync(() -> {
            try {
                set(other.get());
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
        });
        return true;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (future.isDone()) return false;
        value = new CancelledState(mayInterruptIfRunning);
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }
}
