// Stand-in for Firebase's AnalyticsConnector (firebase-analytics, not in the build): logs one event.
package app.analytics;

import android.os.Bundle;

/**
 * This stub has only logEvent; Firebase's AnalyticsConnector also declares user-property,
 * conditional-property and listener methods.
 */
public interface AnalyticsConnection {
    void logEvent(String origin, String name, Bundle params);
}
