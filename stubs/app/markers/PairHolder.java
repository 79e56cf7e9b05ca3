// Stand-in for Firebase Crashlytics (not served on Maven Central): CrashlyticsFileMarker: a marker file's
// name (first) and the store it lives in (second).
package app.markers;

public final class PairHolder {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public PairHolder(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }
}
