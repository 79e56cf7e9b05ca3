// Stand-in for Firebase Crashlytics' parsed settings (Crashlytics is not served here): until when
// they are valid and the JSON they came from.
package settings;

import org.json.JSONObject;

public final class SettingsData {
    /** Wall-clock time in milliseconds after which the settings are stale. */
    public final long expiresAt;
    public final JSONObject json;

    public SettingsData(long expiresAt, JSONObject json) {
        this.expiresAt = expiresAt;
        this.json = json;
    }
}
