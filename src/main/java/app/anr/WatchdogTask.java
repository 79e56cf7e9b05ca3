/*
 * Detects a stalled main thread: a kind-0 task loops while the monitor runs, posting a kind-1
 * heartbeat to the main-thread handler, sleeping five seconds, then reporting to Crashlytics and
 * telemetry when that heartbeat is still five seconds stale.
 */
package app.anr;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.os.Debug;
import android.os.SystemClock;

import com.fenlenor.android.util.Telemetry;


public final class WatchdogTask implements Runnable {
    public final int kind;
    public final AnrMonitor monitor;

    public WatchdogTask(AnrMonitor monitor, int kind) {
        this.kind = kind;
        this.monitor = monitor;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 /* Watch main thread */ -> {
                var monitor = this.monitor;
                while (monitor.running) {
                    monitor.handler.post(new WatchdogTask(monitor, 1));
                    SystemClock.sleep(5_000);
                    var diff = SystemClock.elapsedRealtime() - monitor.lastHeartbeat.get();
                    // A heartbeat that has not run since the post leaves diff at 5000 or more;
                    // pauses under a debugger are ignored.
                    if (!Debug.isDebuggerConnected() && diff >= 5_000) {
                        // Reports at most once per ten minutes while the loop keeps polling.
                        if ((SystemClock.elapsedRealtime() - monitor.lastReportTime) < 10 * 60_000) {
                            continue;
                        }

                        monitor.lastReportTime = SystemClock.elapsedRealtime();
                        var e = new IllegalStateException("Main thread blocked for " + diff + "ms");
                        var hub = FirebaseCrashlytics.getInstance();
                        hub.recordException(e);
                        Telemetry.reportEvent("app_anr_detected", Telemetry.mapOf("elapsed_ms", diff));
                    }
                }
            }
            // Kind 1 runs on the main looper and stamps the heartbeat time.
            default /* Heartbeat */ -> this.monitor.lastHeartbeat.set(SystemClock.elapsedRealtime());
        }
    }
}
