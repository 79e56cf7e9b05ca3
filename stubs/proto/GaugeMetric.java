// Stand-in for Firebase Performance's GaugeMetric proto (firebase-perf is not served).
package proto;

public final class GaugeMetric {
    public String sessionId;
}
