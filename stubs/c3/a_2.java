// Stand-in for play-services-tasks' Continuation under its obfuscated name: makes a value from a
// finished task.
package c3;

public interface a_2<T, R> {
    R r(p_2<T> task);
}
