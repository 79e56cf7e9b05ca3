// Stand-in for Firebase Crashlytics (not served on Maven Central): its two worker queues, each
// running its tasks one after the other on the executor it wraps.
package app.crashworkers;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class CrashWorkers {
    public final Queue common;
    public final Queue diskWrite;

    public CrashWorkers(ExecutorService common, ExecutorService diskWrite) {
        this.common = new Queue(common);
        this.diskWrite = new Queue(diskWrite);
    }

    public static final class Queue implements Executor {
        public final ExecutorService executor;

        public Queue(ExecutorService executor) {
            this.executor = executor;
        }

        @Override
        public void execute(Runnable command) {
            // Nothing chains tasks here; they run in order only when the wrapped executor runs one
            // at a time, as Crashlytics' worker always does.
            executor.execute(command);
        }

        public Task<Object> submit(Runnable runnable) {
            return Tasks.call(executor, () -> {
                runnable.run();
                return null;
            });
        }
    }
}
