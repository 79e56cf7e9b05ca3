// Stand-in for Firebase Remote Config's ConfigContainer (not served): the fetched values and the
// personalization metadata of each arm.
package config;

import org.json.JSONObject;

public final class ConfigSnapshot {
    public final JSONObject values;
    public final JSONObject personalizationMetadata;

    public ConfigSnapshot(JSONObject values, JSONObject personalizationMetadata) {
        this.values = values;
        this.personalizationMetadata = personalizationMetadata;
    }
}
