// Stand-in for AppMetrica's last-known-location reader under its obfuscated name (AppMetrica is
// not served on Maven Central): reads the given provider's last fix.
package io.appmetrica.analytics.location.impl;

import android.annotation.SuppressLint;
import android.location.LocationManager;

public final class u_2 {
    public final String provider;

    public u_2(String provider) {
        this.provider = provider;
    }

    @SuppressLint("MissingPermission")
    public static Object a(u_2 reader, LocationManager manager) {
        try {
            return manager.getLastKnownLocation(reader.provider);
        } catch (SecurityException e) {
            return null;
        }
    }
}
