// Stand-in for Google Analytics' measurement options (play-services-measurement, not served here): the
// app id the measurement host is started for.
package app.analytics;

public final class HostOptions {
    public final String appId;

    public HostOptions(String appId) {
        this.appId = appId;
    }
}
