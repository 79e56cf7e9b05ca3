// Stand-in for Firebase Crashlytics' settings JSON parser (Crashlytics is not served here): reads
// the expiry the settings server sends, or gives the settings one hour from now.
package bridge;

import org.json.JSONObject;

import settings.SettingsData;

public final class SettingsParser {
    public SettingsData parse(JSONObject json) {
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at")
                : System.currentTimeMillis() + json.optInt("cache_duration", 3600) * 1000L;
        return new SettingsData(expiresAt, json);
    }
}
