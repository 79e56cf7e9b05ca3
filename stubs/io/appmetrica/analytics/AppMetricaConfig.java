// Stand-in for AppMetrica's AppMetricaConfig (not served): the API key.
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    public final String apiKey;

    public AppMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }
}
