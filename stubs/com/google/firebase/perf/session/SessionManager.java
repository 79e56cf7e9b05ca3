// Stand-in for Firebase Performance's SessionManager (firebase-perf is not served): it keeps the
// current performance session and updates the app-state gauges when the session changes.
package com.google.firebase.perf.session;

import android.content.Context;

import perf.TrackedSession;

public final class SessionManager {
    public TrackedSession perfSession;

    /** ActionRunner kind 2: the session changed; it becomes the current one. */
    public static void b(SessionManager manager, Context context, TrackedSession session) {
        manager.perfSession = session;
    }
}
