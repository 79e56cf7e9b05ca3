// Stand-in for Firebase components' empty provider (firebase-components is not served) under the
// name the decompiled code uses: the marker of a value not yet published, giving nothing.
package app.metrics;

import provider.Provider;

public final class SentinelValue implements Provider {
    public final int kind;

    public SentinelValue(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}
