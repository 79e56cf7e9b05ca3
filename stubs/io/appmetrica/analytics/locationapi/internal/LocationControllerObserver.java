// Stand-in for AppMetrica's LocationControllerObserver (AppMetrica is not served): told to start or
// stop tracking location.
package io.appmetrica.analytics.locationapi.internal;

public interface LocationControllerObserver {
    void startLocationTracking();

    void stopLocationTracking();
}
