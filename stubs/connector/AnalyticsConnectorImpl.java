// Stand-in for Firebase's analytics connector (not served): no analytics SDK here, so events are
// only written to logcat.
package connector;

import android.os.Bundle;
import android.util.Log;

public class AnalyticsConnectorImpl {
    /**
     * Every event is logged here; the real connector drops events whose origin or name it does not
     * accept.
     */
    public void logEvent(String origin, String name, Bundle params) {
        Log.d("FA", origin + " " + name + " " + params);
    }
}
