// Stand-in for Firebase Performance's Timer (firebase-perf is not served): a wall-clock start in
// microseconds and the time elapsed since, from the monotonic clock.
package timing;

import android.os.SystemClock;

public final class SampleTimer {
    public final long wallClockStart;
    public final long highResStart;

    /** A timer read back from a parcel: its wall-clock and monotonic starts, in microseconds. */
    public SampleTimer(long wallClockStart, long highResStart) {
        this.wallClockStart = wallClockStart;
        this.highResStart = highResStart;
    }

    public SampleTimer() {
        this.wallClockStart = System.currentTimeMillis() * 1000L;
        this.highResStart = SystemClock.elapsedRealtimeNanos() / 1000L;
    }

    /** Microseconds since this timer started. */
    public final long elapsed() {
        return SystemClock.elapsedRealtimeNanos() / 1000L - highResStart;
    }
}
