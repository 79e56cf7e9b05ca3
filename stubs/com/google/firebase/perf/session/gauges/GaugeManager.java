// Stand-in for Firebase Performance's GaugeManager (firebase-perf is not served): it remembers the
// session and process state it was last told about.
package com.google.firebase.perf.session.gauges;

import app.proto.ForegroundMode;

public final class GaugeManager {
    public String sessionId;
    public ForegroundMode processState;
    public String metadataSessionId;

    /** Flushes gauges for the session: here it records the session and state. */
    public static void a(GaugeManager manager, String sessionId, ForegroundMode state) {
        manager.sessionId = sessionId;
        manager.processState = state;
    }

    /** Logs gauge metadata for the session: here it records which session got it. */
    public static void d(GaugeManager manager, String sessionId, ForegroundMode state) {
        manager.metadataSessionId = sessionId;
        manager.processState = state;
    }
}
