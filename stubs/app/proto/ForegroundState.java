// Stand-in for a protobuf-lite message of an unserved library (the decompiler named it
// ForegroundState): the state it records, per-package durations, a time span and a package name.
// MessageBuilder fills it.
package app.proto;

import com.google.protobuf.q_2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ForegroundState extends q_2 {
    public ForegroundState state;
    public final Map<String, Long> packageDurations = new LinkedHashMap<>();
    public long startTime;
    public long endTime;
    public String packageName = "";

    public static void setState(ForegroundState message, ForegroundState value) {
        message.state = value;
    }

    public static Map<String, Long> mutablePackageDurations(ForegroundState message) {
        return message.packageDurations;
    }

    public static void setStartTime(ForegroundState message, long value) {
        message.startTime = value;
    }

    public static void setEndTime(ForegroundState message, long value) {
        message.endTime = value;
    }

    public static void setPackageName(ForegroundState message, String value) {
        message.packageName = value;
    }
}
