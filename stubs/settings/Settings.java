// Stand-in for Firebase Crashlytics' settings (com.google.firebase.crashlytics.internal.settings.Settings;
// Crashlytics is not served here): what the settings server or the defaults say, and until when.
package settings;

import common.SessionSettings;

public final class Settings {
    /** Wall-clock time in milliseconds after which the settings are stale. */
    public final long expiresAt;
    public final SessionSettings sessionSettings;
    public final FeatureFlags featureFlags;
    public final double onDemandUploadRatePerMinute;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDurationSeconds;

    public Settings(long expiresAt, SessionSettings sessionSettings, FeatureFlags featureFlags,
            double onDemandUploadRatePerMinute, double onDemandBackoffBase, int onDemandBackoffStepDurationSeconds) {
        this.expiresAt = expiresAt;
        this.sessionSettings = sessionSettings;
        this.featureFlags = featureFlags;
        this.onDemandUploadRatePerMinute = onDemandUploadRatePerMinute;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepDurationSeconds = onDemandBackoffStepDurationSeconds;
    }
}
