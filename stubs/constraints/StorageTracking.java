// Stand-in for the log tag of WorkManager's storage-not-low tracker, which the library keeps private.
package constraints;

import androidx.work.Logger;

public final class StorageTracking {
    public static final String TAG = Logger.tagWithPrefix("StorageNotLowTracker");

    private StorageTracking() {}
}
