/*
 * Runnable whose task number, set once in the constructor, selects one small action when run: task
 * 1 calls q0_2.e(), task 2 stores the running thread's id in the static field d_2.b, task 3 closes
 * the Sentry NDK integration, and task 0 or any other value does nothing.
 */
package app.handlers;

import io.sentry.android.ndk.SentryNdk;

public final class InitTaskRunnable implements Runnable {

    // Selects which task this runnable performs
    public final int task;

    @Override
    public final void run() {
        switch (task) {
            case 0: {
                return;
            }
            case 1: {
                io.appmetrica.analytics.impl.q0_2.e();
                return;
            }
            case 2: {
                // Process.myTid() returns the id of whichever thread executes run, so the stored
                // value depends on where this runnable is posted.
                io.sentry.android.core.internal.util.d_2.b = android.os.Process.myTid();
                return;
            }
            case 3: {
                SentryNdk.close();
                return;
            }
            default: {
                return;
            }
        }
    }

    public InitTaskRunnable(int i) {
        this.task = i;

    }
}
