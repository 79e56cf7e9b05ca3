// Stand-in for Firebase Crashlytics (not served on Maven Central): StackTraceTrimmingStrategy.
package app.trim;

public interface TrimStrategy {
    StackTraceElement[] trim(StackTraceElement[] frames);
}
