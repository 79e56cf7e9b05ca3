// Stand-in for Firebase Crashlytics (not served on Maven Central): the breadcrumb / analytics event logger
// that goes through the analytics proxy.
package app.crashanalytics;

public final class EventLoggerProxy {
    public final AnalyticsProxy proxy;

    public EventLoggerProxy(AnalyticsProxy proxy) {
        this.proxy = proxy;
    }
}
