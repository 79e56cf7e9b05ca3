// Stand-in for AppMetrica's AppMetricaLibraryAdapterConfig (not served).
package io.appmetrica.analytics;

public final class AppMetricaLibraryAdapterConfig {
    public final boolean advIdentifiersTracking;

    public AppMetricaLibraryAdapterConfig(boolean advIdentifiersTracking) {
        this.advIdentifiersTracking = advIdentifiersTracking;
    }
}
