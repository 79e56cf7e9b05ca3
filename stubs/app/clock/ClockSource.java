// Stand-in for Firebase Crashlytics (not served on Maven Central): its CurrentTimeProvider (kind 11).
package app.clock;

public final class ClockSource {
    public final int kind;

    public ClockSource(int kind) {
        this.kind = kind;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
