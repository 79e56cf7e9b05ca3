// Holder of one wrapped object: the IME content (InputContentInfoCompat) for commitContent, or the
// remote-config deferred component for Crashlytics. Stand-in for library internals not in the build.
package app.ime;

public final class InputTarget {
    public final Object payload;

    public InputTarget(Object payload) {
        this.payload = payload;
    }
}
