// Stand-in for AppMetrica's screenshot observer under its obfuscated name (AppMetrica is not served):
// with no AppMetrica there is no screenshot to report, so nothing is observed.
package io.appmetrica.analytics.screenshot.impl;

import android.app.ActivityManager;

public class d0_2 {
    public static Object a(g0_2 owner, d0_2 source, n_2 config, ActivityManager activityManager) {
        return null;
    }
}
