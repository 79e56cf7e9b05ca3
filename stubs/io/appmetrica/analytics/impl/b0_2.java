// Stand-in for AppMetrica's library adapter activation (not served), named b0_2: activation is logged.
package io.appmetrica.analytics.impl;

import android.content.Context;
import android.util.Log;

import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;

public final class b0_2 {
    public boolean activated;

    public static void a(b0_2 target, Context context, AppMetricaLibraryAdapterConfig config) {
        target.activated = true;
        Log.d("AppMetrica", "library adapter activated");
    }
}
