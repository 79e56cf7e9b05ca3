// Stand-in for Firebase Sessions' SessionSubscriber.Name (firebase-sessions, not served).
package app.sessionsdeps;

public enum SubscriberName {
    CRASHLYTICS,
    PERFORMANCE,
    MATCHER
}
