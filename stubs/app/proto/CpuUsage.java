// Stand-in for Firebase Performance's CpuMetricReading message (firebase-perf is not served).
package app.proto;

public final class CpuUsage {
    public final long loggedAt;
    public final long cpuTimeMs;

    public CpuUsage(long loggedAt, long cpuTimeMs) {
        this.loggedAt = loggedAt;
        this.cpuTimeMs = cpuTimeMs;
    }
}
