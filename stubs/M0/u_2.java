// Stand-in for play-services-tasks' Tasks helper (its obfuscated name here).
package M0;

import c3.p_2;

public final class u_2 {
    private u_2() {
    }

    /** A task that completes when all given tasks are complete; it carries them as its result. */
    public static p_2<Object> Y(p_2<?>... tasks) {
        p_2<Object> all = new p_2<>();
        all.o(java.util.Arrays.asList(tasks));
        return all;
    }

    /** A task completed with the value. */
    public static <T> p_2<T> l(T value) {
        p_2<T> task = new p_2<>();
        task.o(value);
        return task;
    }

    /** A task failed with the exception. */
    public static p_2<Object> k(Exception exception) {
        p_2<Object> task = new p_2<>();
        task.exception = exception;
        return task;
    }

    /** Runs the callable on the executor; the task completes with its result or exception. */
    public static <T> p_2<T> f(java.util.concurrent.Executor executor, java.util.concurrent.Callable<T> callable) {
        p_2<T> task = new p_2<>();
        executor.execute(() -> {
            try {
                task.o(callable.call());
            } catch (Exception e) {
                task.exception = e;
            }
        });
        return task;
    }
}
