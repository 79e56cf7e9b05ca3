// Stand-in for Google datatransport's SynchronizationGuard under its obfuscated name (not served on
// Maven Central): runs a critical section exclusively.
package q2;

public interface c_2 {
    <T> T U(b_2<T> section);
}
