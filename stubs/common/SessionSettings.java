// Stand-in for Firebase Crashlytics' session settings (Settings.SessionData; Crashlytics is not
// served here).
package common;

public final class SessionSettings {
    public final int maxCustomExceptionEvents;

    public SessionSettings(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
