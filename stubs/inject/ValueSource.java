// Stand-in for a play-services-measurement supplier (not served here).
package inject;

public interface ValueSource {
    Object get();
}
