// Stand-in for play-services-measurement's event logger (not served): events go to logcat.
package measurement;

import android.os.Bundle;
import android.util.Log;

public class EventLogger {
    public void logEvent(String origin, String name, Bundle params) {
        Log.d("FA", origin + " " + name + " " + params);
    }
}
