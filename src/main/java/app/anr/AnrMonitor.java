package app.anr;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

public final class AnrMonitor {
    /* Keeps the watch loop going while set. */ public volatile boolean running;

    /* For heartbeat communication. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set at construction, so the first gap is measured from when the monitor was created.
     */
    public final AtomicLong lastHeartbeat = new AtomicLong(SystemClock.elapsedRealtime());

    /* Debounce ANR reports (once every 10 minutes). */
    public long lastReportTime;
}
