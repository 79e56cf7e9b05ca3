// Stand-in for AppMetrica's id-sync request config (appmetrica, not served here).
package io.appmetrica.analytics.idsync.internal.model;

public final class RequestConfig {
    public final String type;
    public final String url;

    public RequestConfig(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
