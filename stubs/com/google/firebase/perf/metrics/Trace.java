// Stand-in for Firebase Performance's Trace (not served): its name, timers, counters, subtraces,
// attributes and sessions.
package com.google.firebase.perf.metrics;

import J4.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Trace {
    public final String d;
    public final Map<String, Counter> e = new HashMap<>();
    public final List<Object> g = new ArrayList<>();
    public final List<Trace> h = new ArrayList<>();
    public final i_2 k = new i_2();
    public i_2 l;
    public final Map<String, String> attributes = new HashMap<>();

    public Trace(String name) {
        this.d = name;
    }

    /** A trace read back from a parcel: its name comes first. */
    public Trace(android.os.Parcel in, boolean dataOnly) {
        this(in.readString());
    }

    /**
     * Only the end timer is set here; Firebase Performance's Trace also checks that it was started
     * and sends the finished trace.
     */
    public void stop() {
        l = new i_2();
    }

    /** One named counter of a trace. */
    public static final class Counter {
        public final String name;
        public final AtomicLong count = new AtomicLong();

        public Counter(String name) {
            this.name = name;
        }
    }
}
