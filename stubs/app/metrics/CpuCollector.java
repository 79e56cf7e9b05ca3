// Stand-in for Firebase Performance's CpuGaugeCollector (firebase-perf is not served): a sample is
// the process CPU time at the timer's current moment.
package app.metrics;

import android.os.Process;

import app.proto.CpuUsage;

import java.util.concurrent.ConcurrentLinkedQueue;

import timing.SampleTimer;

public final class CpuCollector {
    public final ConcurrentLinkedQueue samples = new ConcurrentLinkedQueue();

    public final CpuUsage createSample(SampleTimer timer) {
        if (timer == null) {
            return null;
        }
        // Uses Process elapsed CPU time, where Firebase's collector parses separate user and
        // system times from /proc.
        return new CpuUsage(timer.wallClockStart + timer.elapsed(), Process.getElapsedCpuTime());
    }
}
