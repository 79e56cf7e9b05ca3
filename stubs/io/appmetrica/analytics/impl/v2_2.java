// Stand-in for an AppMetrica internal under its obfuscated name (AppMetrica is not served on Maven Central): reads the
// app's standby bucket (API 28+), or null.
package io.appmetrica.analytics.impl;

import android.app.usage.UsageStatsManager;
import android.os.Build;

public final class v2_2 {
    public static Object c(d2_2 reader, UsageStatsManager manager) {
        if (manager == null || Build.VERSION.SDK_INT < 28) {
            return null;
        }
        return manager.getAppStandbyBucket();
    }
}
