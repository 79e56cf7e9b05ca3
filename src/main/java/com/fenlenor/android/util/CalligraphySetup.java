package com.fenlenor.android.util;

import collections.CollectionUtils;

import inflation.InflationInterceptors;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;

/**
 * Installs the default app font for all inflated views.
 */
public abstract class CalligraphySetup {

    public static void initCalligraphy() {
        // Null check on the companion object.
        InflationInterceptors.Companion.getClass();
        ArrayList<CalligraphyInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ISFNRegular.ttf")
                .build()));
        // Replaces the global interceptor list, so any earlier interceptors are dropped.
        InflationInterceptors.instance = new InflationInterceptors(CollectionUtils.toList(interceptors));
    }
}
