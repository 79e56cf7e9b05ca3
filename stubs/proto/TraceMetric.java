// Stand-in for Firebase Performance's TraceMetric proto (firebase-perf is not served).
package proto;

public final class TraceMetric {
    public String name;
    public long durationUs;
}
