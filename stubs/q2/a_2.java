// Stand-in for Google datatransport's SynchronizationException under its obfuscated name (not served on
// Maven Central): the store's guard could not be taken.
package q2;

public final class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
