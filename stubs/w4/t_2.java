// Stand-in for Firebase Messaging's Store.Token under its obfuscated name (the served messaging jar
// keeps it package-private): a token with the app version and time it was stored under.
package w4;

import org.json.JSONException;
import org.json.JSONObject;

public final class t_2 {
    public final String a;
    public final String b;
    public final long c;

    public t_2(String token, String appVersion, long timestamp) {
        this.a = token;
        this.b = appVersion;
        this.c = timestamp;
    }

    /** The stored form of a token, or null when it cannot be written. */
    public static String a(String token, String appVersion, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            // Unlike Firebase, which logs a warning before returning null, this stub returns null
            // silently.
            return null;
        }
    }
}
