// Stand-in for Firebase's small thread-pool executor (not served): kind 1 runs tasks on a new thread each.
package exec;

import java.util.concurrent.Executor;

public final class SimpleExecutor implements Executor {
    public final int kind;

    public SimpleExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        new Thread(command, "firebase-task").start();
    }
}
