// Stand-in for WorkManager's WorkLauncher (an internal of work-runtime 2.9+, not in the served 2.8.1):
// starts and stops work by its start/stop token.
package common;

import androidx.work.impl.StartStopToken;

public interface WorkLauncher {
    /** Stops the work the token started; reason is the stop reason WorkManager reports. */
    void stopWork(StartStopToken token, int reason);
}
