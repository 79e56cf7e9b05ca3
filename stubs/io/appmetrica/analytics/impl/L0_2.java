// Stand-in for AppMetrica's plugin error reporter under its obfuscated name (BackgroundTask kind 6);
// AppMetrica is not served on Maven Central. The plugin error goes to the log.
package io.appmetrica.analytics.impl;

import android.util.Log;

import io.appmetrica.analytics.plugins.PluginErrorDetails;

public final class L0_2 {
    public static void a(L0_2 reporter, String identifier, String message, PluginErrorDetails details) {
        Log.w("AppMetrica", "plugin error " + identifier + ": " + message + (details != null ? "\n" + details : ""));
    }

    /** ActionRunner kind 22: the same report with the details before the message. */
    public static void a(L0_2 reporter, PluginErrorDetails details, String message) {
        a(reporter, "plugin", message, details);
    }
}
