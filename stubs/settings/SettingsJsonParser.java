// Stand-in for Firebase Crashlytics' settings JSON parser (SettingsJsonTransform; Crashlytics is not
// served here): turns the settings server's JSON into Settings.
package settings;

import core.TimeSource;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsJsonParser {
    Settings parseSettings(TimeSource timeSource, JSONObject data) throws JSONException;
}
