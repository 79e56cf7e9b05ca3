// Stand-in for AppMetrica's id-sync controller (appmetrica, not served here): the requests it has been
// asked to run, kept in order; nothing is sent.
package io.appmetrica.analytics.idsync.impl;

import io.appmetrica.analytics.idsync.internal.model.RequestConfig;

import java.util.ArrayList;
import java.util.List;

public final class p_2 {
    public final List<RequestConfig> requests = new ArrayList<>();

    public static void a(p_2 sync, RequestConfig config) {
        synchronized (sync.requests) {
            sync.requests.add(config);
        }
    }

    /** Hands the syncer the controller it reports to. */
    public static void a(y_2 syncer, p_2 sync) {
        syncer.controller = sync;
    }
}
