// Stand-in for Firebase components' value provider (not served).
package inject;

public interface ValueProvider {
    Object get();
}
