// Stand-in for Firebase Crashlytics' clock (CurrentTimeProvider; Crashlytics is not served here).
// The settings code takes one but reads no time from it.
package core;

public interface TimeSource {
}
