// Stand-in for Firebase Crashlytics' report event (CrashlyticsReport.Session.Event); Crashlytics is not
// served on Maven Central. It carries the event's text as the worker hands it on to the store.
package common;

public final class CrashEvent {
    public final String type;
    public final long timestamp;
    public final String details;

    public CrashEvent(String type, long timestamp, String details) {
        this.type = type;
        this.timestamp = timestamp;
        this.details = details;
    }
}
