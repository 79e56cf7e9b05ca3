// Stand-in for Firebase Performance's AndroidMemoryReading message (firebase-perf is not served):
// when it was taken and the app's used memory in kilobytes.
package app.proto;

import com.google.protobuf.o_2;
import com.google.protobuf.q_2;

public final class MemoryUsage extends q_2 {
    public long loggedAt;
    public int usedMemoryKb;

    public static o_2 newBuilder() {
        return new o_2(new MemoryUsage());
    }

    public static void setLoggedAt(MemoryUsage message, long value) {
        message.loggedAt = value;
    }

    public static void setUsedMemoryKb(MemoryUsage message, int value) {
        message.usedMemoryKb = value;
    }
}
