/*
 * Application entry point that prepares process-wide services in a fixed order during onCreate. It
 * opens the Sentry app-start span, sets up Telemetry's context, config and ids before anything can
 * report events, and attaches the presence tracker. It also creates the network status gate,
 * starts a daemon ANR watchdog and schedules a delayed warm-up, then closes the span. Memory
 * callbacks pass trim requests on to Glide's image cache.
 */
package com.fenlenor.android.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.measurement.L1_2;

import app.anr.AnrMonitor;
import app.anr.WatchdogTask;
import io.sentry.android.core.performance.AppStartMetrics;
import io.sentry.android.core.performance.TimeSpan;
import startup.WarmUp;

import java.util.UUID;

public class MyApp extends Application {

    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    public static NetworkStatusLiveData toggleGate;

    @Override public void onCreate() {
        // Measured before super.onCreate so the span covers the whole method.
        long startUptimeMs = SystemClock.uptimeMillis();
        AppStartMetrics startMetrics = AppStartMetrics.getInstance();
        TimeSpan onCreateSpan = startMetrics.getApplicationOnCreateTimeSpan();
        // Left alone if the span was already started elsewhere, so an earlier start time is kept.
        if (onCreateSpan.hasNotStarted()) {
            onCreateSpan.setStartedAt(startUptimeMs);
            startMetrics.registerApplicationForegroundCheck(this);
        }
        super.onCreate();

        // Install telemetry before any feature can emit an event.
        Telemetry.appContext = getApplicationContext();
        // Each provider name is normalized with its own default as fallback, so stored blank or
        // odd values resolve to that provider.
        SharedPreferences configPrefs = Telemetry.appContext.getSharedPreferences("telemetry_config", 0);
        Telemetry.config = new TelemetryConfig(
                Telemetry.normalizeOrDefault(configPrefs.getString("analytics_provider", "metrix"), "metrix"),
                Telemetry.normalizeOrDefault(configPrefs.getString("fallback_provider", "appmetrica"), "appmetrica"),
                Telemetry.normalizeOrDefault(configPrefs.getString("crash_provider", "sentry"), "sentry"),
                configPrefs.getBoolean("send_to_both", false),
                configPrefs.getBoolean("analytics_enabled", true),
                configPrefs.getBoolean("crash_enabled", true));
        SharedPreferences idPrefs = Telemetry.appContext.getSharedPreferences("telemetry_config", 0);
        String anonymousId = idPrefs.getString("anonymous_id", null);
        // Generated once and persisted, so the anonymous id survives restarts while sessionId
        // below changes every process start.
        if (anonymousId == null || anonymousId.trim().isEmpty()) {
            anonymousId = UUID.randomUUID().toString();
            idPrefs.edit().putString("anonymous_id", anonymousId).apply();
        }
        Telemetry.anonymousId = anonymousId;
        Telemetry.sessionId = UUID.randomUUID().toString();
        new ForegroundTracker(this);

        toggleGate = new NetworkStatusLiveData(this);

        L1_2.k(this);

        // Starts the ANR watchdog thread once.
        AnrMonitor watchdog = new AnrMonitor();
        if (!watchdog.running) {
            watchdog.running = true;
            Thread thread = new Thread(new WatchdogTask(watchdog, 0), "fenlenor-anr-watchdog");
            // Daemon, so the watchdog never keeps the process alive on its own.
            thread.setDaemon(true);
            thread.start();
        }

        // Schedules a one-time warm-up 700 ms after start.
        if (WarmUp.scheduled.compareAndSet(false, true)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> WarmUp.warm(this), 700L);
        }

        long endUptimeMs = SystemClock.uptimeMillis();
        AppStartMetrics endMetrics = AppStartMetrics.getInstance();
        // Stopped only once, mirroring the start guard above.
        if (endMetrics.getApplicationOnCreateTimeSpan().hasNotStopped()) {
            String description = getClass().getName().concat(".onCreate");
            TimeSpan span = endMetrics.getApplicationOnCreateTimeSpan();
            span.setDescription(description);
            span.setStoppedAt(endUptimeMs);
        }
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level through so Glide frees as much cache as that level calls
        // for.
        Glide.get(this).trimMemory(level);
    }
}
