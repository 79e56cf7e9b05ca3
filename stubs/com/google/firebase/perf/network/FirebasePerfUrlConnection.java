// Stand-in for Firebase Performance's URL-connection instrumentation (not served): the connection is
// used as it is, unmeasured.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    /**
     * Returned unwrapped; Firebase Performance wraps it so it can be measured.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
