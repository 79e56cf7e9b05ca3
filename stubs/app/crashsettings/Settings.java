// Stand-in for Firebase Crashlytics (not served on Maven Central): its Settings values.
package app.crashsettings;

/**
 * Flat here; Crashlytics' Settings nests these in session and feature-flag data.
 */
public final class Settings {
    public final long expiresAtMillis;
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;
    public final boolean collectReports;
    public final boolean collectAnrs;

    public Settings(long expiresAtMillis, int maxCustomExceptionEvents, int maxCompleteSessionsCount,
                    boolean collectReports, boolean collectAnrs) {
        this.expiresAtMillis = expiresAtMillis;
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
