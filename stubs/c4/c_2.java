// Stand-in for Firebase Crashlytics' UserMetadata under its obfuscated name (BackgroundTask kind 2);
// Crashlytics is not served on Maven Central. Holds the user id and the store it is written to.
package c4;

import java.util.concurrent.atomic.AtomicMarkableReference;

public final class c_2 {
    /** The user id; the mark tells whether it changed since it was last written. */
    public final AtomicMarkableReference<String> g_2 = new AtomicMarkableReference<>(null, false);
    public final Y3.h_2 b;

    public c_2(Y3.h_2 store) {
        this.b = store;
    }
}
