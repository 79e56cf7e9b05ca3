// Stand-in for Firebase Crashlytics (not served on Maven Central): the native-crash component holder; the
// component arrives later through the deferred one.
package app.nativecrash;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeBridge {
    public final Object deferred;
    public final AtomicReference<NativeBridge> component = new AtomicReference<>();

    public NativeBridge(Object deferred) {
        this.deferred = deferred;
    }
}
