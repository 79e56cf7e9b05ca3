// Stand-in for Firebase Crashlytics' per-event info (session id of the event); Crashlytics is not
// served on Maven Central.
package report;

public final class EventInfo {
    public final String key;

    public EventInfo(String key) {
        this.key = key;
    }
}
