// Stand-in for AppMetrica's analytics entry point (io.appmetrica.analytics:analytics), which is not
// served on Maven Central. Events, errors and the profile id are written to the log only.
package io.appmetrica.analytics;

import android.util.Log;

import java.util.Map;

public final class AppMetrica {
    private static final String TAG = "AppMetrica";

    private AppMetrica() {}

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i(TAG, "event " + eventName + " " + attributes);
    }

    public static void reportError(String message, Throwable error) {
        Log.w(TAG, "error " + message, error);
    }

    public static void setUserProfileID(String profileId) {
        Log.i(TAG, "profile id " + profileId);
    }
}
