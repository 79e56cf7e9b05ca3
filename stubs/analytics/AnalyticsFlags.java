// Stand-in for the Firebase Analytics (measurement) flag names (not served here).
package analytics;

public final class AnalyticsFlags {
    /** Whether the app receiver reacts to "triggers available" broadcasts. */
    public static final String TRIGGER_NOTIFICATIONS = "trigger_notifications";
    /** Whether persisted bundles also keep int[] and long[] values. */
    public static final String ARRAY_VALUES = "array_values";

    private AnalyticsFlags() {}
}
