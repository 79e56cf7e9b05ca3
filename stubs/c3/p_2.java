// Stand-in for play-services-tasks' internal task class (its obfuscated name here): a task that
// holds a result or an exception and the continuations added to it.
package c3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class p_2<T> {
    public T result;
    public Exception exception;
    public final List<Object> continuations = new ArrayList<>();

    public T f() {
        return result;
    }

    public void o(T value) {
        result = value;
    }

    /** Adds a continuation; the returned task is the one the continuation completes. */
    public p_2<Object> d(Executor executor, Object continuation) {
        continuations.add(continuation);
        return new p_2<>();
    }

    /** Adds a completion listener. */
    public p_2<T> k(Executor executor, Object listener) {
        continuations.add(listener);
        return this;
    }

    /** Whether the task succeeded: it has no exception. */
    public boolean h() {
        return exception == null;
    }

    public Exception e() {
        return exception;
    }

    /** Chains a success continuation (a c3.h_2): it runs on the result; a failure is passed on. */
    @SuppressWarnings("unchecked")
    public p_2<Object> m(Executor executor, Object continuation) {
        if (!h()) {
            p_2<Object> failed = new p_2<>();
            failed.exception = exception;
            return failed;
        }
        if (continuation instanceof h_2) return ((h_2<T, Object>) continuation).v(result);
        p_2<Object> same = new p_2<>();
        same.o(result);
        return same;
    }
}
