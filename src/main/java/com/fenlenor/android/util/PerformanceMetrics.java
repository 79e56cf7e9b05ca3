/*
 * Sends screen performance figures as one flat map to a client-metric endpoint, tagged with build
 * and device details.
 */
package com.fenlenor.android.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import app.analytics.SettingsAdapter;
import app.api.callback.HomeRepository;

import java.util.HashMap;
import java.util.WeakHashMap;

public abstract class PerformanceMetrics {
    /**
     * Taken once, when the class is first initialised, from the boot-relative clock.
     */
    public static final long startElapsedMs = SystemClock.elapsedRealtime();
    public static final WeakHashMap<Object, ScreenFrameStats> activeStats = new WeakHashMap<>();

    public static void reportScreenMetric(@NonNull Context context, @NonNull String str, long j, @NonNull String str2, long j2, long j3, long j4) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("metric", str);
        hashMap.put("duration_ms", Math.max(0L, j));
        hashMap.put("screen", str2);
        hashMap.put("frame_count", j2);
        hashMap.put("slow_frame_count", j3);
        hashMap.put("frozen_frame_count", j4);
        hashMap.put("app_version", "1.0.69-zarinpal");
        hashMap.put("market", "website");
        // Characters other than letters, digits, dot, underscore and hyphen become underscores and
        // the result is cut to 64 chars, so "Acme Inc" and "Phone 5" give "Acme_Inc_Phone_5".
        String replaceAll = (Build.MANUFACTURER + "_" + Build.MODEL).replaceAll("[^A-Za-z0-9._-]", "_");
        hashMap.put("device_model", replaceAll.length() > 64 ? replaceAll.substring(0, 64) : replaceAll);
        hashMap.put("sdk_int", Build.VERSION.SDK_INT);
        // A new HomeRepository is built per call and the request is enqueued, so this returns
        // without waiting for the send.
        new HomeRepository(context).api.sendClientMetric(hashMap).enqueue(new SettingsAdapter(27));
    }
}
