// Stand-in for AppMetrica's activation entry (not served), named u1_2: activation is logged.
package io.appmetrica.analytics.impl;

import android.content.Context;
import android.util.Log;

import io.appmetrica.analytics.AppMetricaConfig;

public final class u1_2 {
    public AppMetricaConfig config;

    public void b(Context context, AppMetricaConfig config) {
        this.config = config;
        Log.d("AppMetrica", "activated");
    }
}
