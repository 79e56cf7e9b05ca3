// Stand-in for the log tag of WorkManager's charging tracker, which the library keeps private.
package constraints;

import androidx.work.Logger;

public final class ChargingTracking {
    public static final String TAG = Logger.tagWithPrefix("BatteryChrgTracker");

    private ChargingTracking() {}
}
