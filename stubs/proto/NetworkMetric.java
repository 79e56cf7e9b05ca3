// Stand-in for Firebase Performance's NetworkRequestMetric proto (firebase-perf is not served).
package proto;

public final class NetworkMetric {
    public String url;
    public int responseCode;
}
