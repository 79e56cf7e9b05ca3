// Stand-in for the Metrix SDK's event API (shipped here as ir.dorravo.analytics), which is not
// served on Maven Central; src/main/java/ir/dorravo/analytics/MetrixAnalytics.kt is the SDK's own
// copy and needs SDK internals the project does not hold. Events are written to the log only.
package ir.dorravo.analytics;

import android.util.Log;

import java.util.Map;

public final class MetrixAnalytics {
    private static final String TAG = "MetrixAnalytics";

    private MetrixAnalytics() {}

    public static void newEventByName(String name, Map<String, Object> attributes) {
        Log.i(TAG, "event " + name + " " + attributes);
    }
}
