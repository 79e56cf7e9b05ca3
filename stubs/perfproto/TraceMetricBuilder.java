// Stand-in for Firebase Performance's TraceMetric.Builder (not served).
package perfproto;

public class TraceMetricBuilder {
    public final TraceMetric instance = new TraceMetric();

    public void setName(String name) {
        instance.name = name;
    }

    public void setClientStartTimeUs(long value) {
        instance.clientStartTimeUs = value;
    }

    public void setDurationUs(long value) {
        instance.durationUs = value;
    }

    public void putCounter(long count, String name) {
        instance.counters.put(name, count);
    }

    public void addSubtrace(TraceMetric subtrace) {
        instance.subtraces.add(subtrace);
    }

    /** The builder writes into its own instance, so there is nothing to copy. */
    public void copyOnWrite() {
    }

    public TraceMetric build() {
        return instance;
    }
}
