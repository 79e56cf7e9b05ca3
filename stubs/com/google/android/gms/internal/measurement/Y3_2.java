// Stand-in for a Google Analytics flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class Y3_2 {
    public static final FlagValue a = new FlagValue("measurement.Y3_2.a", Boolean.FALSE);
}
