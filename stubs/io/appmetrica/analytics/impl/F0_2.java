// Stand-in for an AppMetrica reporter under its obfuscated name (BackgroundTask kind 5); AppMetrica is
// not served on Maven Central. The error it reports (identifier, message, stack trace) goes to the log.
package io.appmetrica.analytics.impl;

import android.util.Log;

public final class F0_2 {
    public static void a(F0_2 reporter, String identifier, String message, String stacktrace) {
        Log.w("AppMetrica", "error " + identifier + ": " + message + (stacktrace != null ? "\n" + stacktrace : ""));
    }
}
