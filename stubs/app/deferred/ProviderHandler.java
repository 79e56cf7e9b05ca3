// Stand-in for Firebase's Deferred.DeferredHandler (firebase-components, not in the build).
package app.deferred;

public interface ProviderHandler {
    void onNativeAvailable(ProviderHolder holder);
}
