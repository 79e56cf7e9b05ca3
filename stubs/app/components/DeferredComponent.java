// Stand-in for Firebase's Deferred (firebase-components, not in the build): runs the handler once
// the component is there.
package app.components;

import app.deferred.ProviderHandler;

public interface DeferredComponent {
    void whenAvailable(ProviderHandler handler);
}
