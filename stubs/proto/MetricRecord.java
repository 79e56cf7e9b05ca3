// Stand-in for Firebase Performance's PerfMetric proto message (firebase-perf is not served): one
// trace, network or gauge metric.
package proto;

public final class MetricRecord {
    public TraceMetric traceMetric;
    public NetworkMetric networkMetric;
    public GaugeMetric gaugeMetric;

    public static MetricRecordBuilder newBuilder() {
        return new MetricRecordBuilder(new MetricRecord());
    }

    public static void setTraceMetric(MetricRecord record, TraceMetric metric) {
        record.traceMetric = metric;
    }

    public static void setNetworkMetric(MetricRecord record, NetworkMetric metric) {
        record.networkMetric = metric;
    }

    public static void setGaugeMetric(MetricRecord record, GaugeMetric metric) {
        record.gaugeMetric = metric;
    }
}
