/*
 * Installs a global ViewPump with a single Calligraphy interceptor whose default font path is
 * fonts/ISFNRegular.ttf. Views inflated through ViewPump afterwards pick up that font, so
 * initCalligraphy must run before such inflation.
 */
package com.fenlenor.android.util;

import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

import java.util.ArrayList;

public abstract class CalligraphySetup {

    public static void initCalligraphy() {
        ArrayList<CalligraphyInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ISFNRegular.ttf")
                .build()));
        ViewPump.Builder builder = ViewPump.builder();
        for (CalligraphyInterceptor interceptor : interceptors) builder.addInterceptor(interceptor);
        ViewPump.init(builder.build());
    }
}
