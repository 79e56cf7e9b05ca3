// Stand-in for the log tag of WorkManager's battery-not-low tracker, which the library keeps private.
package constraints;

import androidx.work.Logger;

public final class BatteryTracking {
    public static final String TAG = Logger.tagWithPrefix("BatteryNotLowTracker");

    private BatteryTracking() {}
}
