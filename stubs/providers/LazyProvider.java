// Stand-in for Firebase components' lazy Provider (not served).
package providers;

public interface LazyProvider {
    Object get();
}
