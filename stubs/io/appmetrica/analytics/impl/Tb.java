// Stand-in for AppMetrica's location controller under its obfuscated name (AppMetrica is not
// served): tells an observer the tracking state it should be in.
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.locationapi.internal.LocationControllerObserver;

public class Tb {
    public static void a(Tb controller, LocationControllerObserver observer, boolean tracking) {
        if (tracking) observer.startLocationTracking();
        else observer.stopLocationTracking();
    }
}
