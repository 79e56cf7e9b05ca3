// Stand-in for the key function of the decompiled request registry (its library is not in the
// build): a request is registered under its own key.
package resolve;

import requests.RequestEnvelope;

public final class KeyResolver {
    public Object keyFor(RequestEnvelope request) {
        return request.key;
    }
}
