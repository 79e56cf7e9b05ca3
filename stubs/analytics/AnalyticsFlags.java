// Stand-in for the Firebase Analytics (measurement) flag names (not served here).
package analytics;

public final class AnalyticsFlags {
    /** Whether the app receiver reacts to "triggers available" broadcasts. */
    public static final String TRIGGER_NOTIFICATIONS = "trigger_notifications";

    private AnalyticsFlags() {}
}
