// Stand-in for Firebase components' Deferred.DeferredHandler (firebase-components is not served):
// told the provider once it is available.
package provider;

public interface Subscriber {
    void onValue(Provider provider);
}
