// Stand-in for the builder of Firebase Performance's PerfMetric proto (firebase-perf is not served).
package proto;

public final class MetricRecordBuilder {
    public Object instance;
    private boolean copied;

    public MetricRecordBuilder(MetricRecord instance) {
        this.instance = instance;
    }

    /** Gives the builder its own copy of the message before it is changed. */
    public void copyOnWrite() {
        if (copied) return;
        MetricRecord from = (MetricRecord) instance;
        MetricRecord copy = new MetricRecord();
        copy.traceMetric = from.traceMetric;
        copy.networkMetric = from.networkMetric;
        copy.gaugeMetric = from.gaugeMetric;
        instance = copy;
        copied = true;
    }

    public MetricRecord build() {
        return (MetricRecord) instance;
    }
}
