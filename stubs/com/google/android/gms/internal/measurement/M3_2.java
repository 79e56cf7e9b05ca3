// Stand-in for a Google Analytics flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class M3_2 {
    public static final FlagValue a = new FlagValue("measurement.M3_2.a", Boolean.FALSE);
}
