// Stand-in for play-services-tasks' TaskCompletionSource under its obfuscated name: completes its
// task with a result or an exception.
package c3;

public class i_2<T> {
    public final p_2<T> a = new p_2<>();

    public void d(T result) {
        a.o(result);
    }

    public void c(Exception exception) {
        a.exception = exception;
    }
}
