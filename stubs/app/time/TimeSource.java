// Stand-in for a crash reporter's clock (Firebase Crashlytics, not served here): elapsed time in
// milliseconds.
package app.time;

public interface TimeSource {
    long elapsedTime();
}
