// Stand-in for Firebase Performance's TraceMetric proto (not served): a plain value object.
package perfproto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TraceMetric {
    public String name;
    public long clientStartTimeUs;
    public long durationUs;
    public final Map<String, Long> counters = new LinkedHashMap<>();
    public final List<TraceMetric> subtraces = new ArrayList<>();
    /**
     * Unlike the proto's insertion-ordered map fields, this HashMap returns custom attributes in
     * no set order.
     */
    public final Map<String, String> customAttributes = new HashMap<>();
    public final List<Object> perfSessions = new ArrayList<>();

    public static TraceMetricBuilder newBuilder() {
        return new TraceMetricBuilder();
    }

    public static Map<String, String> mutableCustomAttributes(TraceMetric metric) {
        return metric.customAttributes;
    }

    public static void addAllPerfSessions(TraceMetric metric, List<?> sessions) {
        metric.perfSessions.addAll(sessions);
    }
}
