// Stand-in for a sentry-android-replay internal under its obfuscated name (session replay is not in the build): a named task
// for the replay executor; a failure is logged, not rethrown.
package io.sentry.android.replay.util;

import android.util.Log;

public class i_2 implements Runnable {
    public final Runnable task;
    public final String name;

    public i_2(Runnable task, String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable error) {
            Log.e("Sentry", "Failed to execute task " + name, error);
        }
    }
}
