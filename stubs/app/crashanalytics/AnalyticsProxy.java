// Stand-in for Firebase Crashlytics (not served on Maven Central): the analytics deferred proxy.
package app.crashanalytics;

public final class AnalyticsProxy {
    public final Object deferred;

    public AnalyticsProxy(Object deferred) {
        this.deferred = deferred;
    }
}
