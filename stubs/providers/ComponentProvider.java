// Stand-in for Firebase components' Provider (not served).
package providers;

public interface ComponentProvider {
    Object get();
}
