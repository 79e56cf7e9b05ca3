// Stand-in for play-services-measurement's log-event task (not served): logs the event on the
// scheduler's thread.
package events;

import android.os.Bundle;
import android.util.Log;

public class LogEventRunnable implements Runnable {
    public final Object listener;
    public final String appId;
    public final String name;
    public final Bundle params;

    public LogEventRunnable(Object listener, String appId, String name, Bundle params) {
        this.listener = listener;
        this.appId = appId;
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        Log.d("FA", appId + " " + name + " " + params);
    }
}
