// Stand-in for Google datatransport's SynchronizationGuard.CriticalSection under its obfuscated name
// (not served on Maven Central): work run while holding the store's guard.
package q2;

public interface b_2<T> {
    T execute();
}
