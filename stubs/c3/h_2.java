// Stand-in for play-services-tasks' SuccessContinuation under its obfuscated name: makes the next
// task from a successful result.
package c3;

public interface h_2<T, R> {
    p_2<R> v(T result);
}
