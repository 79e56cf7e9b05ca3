// Stand-in for Firebase's wrapped executor (not served here): runs every task on the executor it
// wraps; the kind says which of the library's wrappers it stands for.
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorWrapper implements Executor {
    public final int kind;
    public final ExecutorService delegate;

    public ExecutorWrapper(int kind, ExecutorService delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}
