package com.fenlenor.android.util;

/**
 * Which providers receive analytics events and crash reports, as stored under the
 * "telemetry_config" preferences and replaced from the home bootstrap response.
 */
public final class TelemetryConfig {
    public final String analyticsProvider;
    public final String fallbackProvider;
    public final String crashProvider;
    public final boolean sendToBoth;
    public final boolean analyticsEnabled;
    public final boolean crashEnabled;

    public TelemetryConfig(String analyticsProvider, String fallbackProvider, String crashProvider,
                           boolean sendToBoth, boolean analyticsEnabled, boolean crashEnabled) {
        this.analyticsProvider = analyticsProvider;
        this.fallbackProvider = fallbackProvider;
        this.crashProvider = crashProvider;
        this.sendToBoth = sendToBoth;
        this.analyticsEnabled = analyticsEnabled;
        this.crashEnabled = crashEnabled;
    }

    /** Analytics slots take one of the two event providers, both of them, or none. */
    public static boolean isSupportedProvider(String provider) {
        return "metrix".equals(provider) || "appmetrica".equals(provider)
                || "both".equals(provider) || "none".equals(provider);
    }
}
