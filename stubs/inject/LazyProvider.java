// Stand-in for Firebase components' Provider (firebase-components is not served): gives an
// instance, or null when none is available.
package inject;

public interface LazyProvider {
    Object get();
}
