// Stand-in for Firebase components' no-op deferred handler (firebase-components is not served)
// under the name the decompiled code uses: the end of a handler chain.
package home;

import provider.Provider;
import provider.Subscriber;

public final class HomeFragment2 implements Subscriber {
    public final int kind;

    public HomeFragment2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onValue(Provider provider) {
        // The end of the chain: no later handler is waiting.
    }
}
