// Stand-in for Firebase's Provider (firebase-components, not in the build).
package app.deferred;

public interface ProviderHolder {
    Object get();
}
