// Stand-in for Firebase Crashlytics' stack trace trimming strategy (not served here).
package app.crash;

public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
