// Stand-in for a Google Analytics flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class l3_2 {
    public static final FlagValue a = new FlagValue("measurement.l3_2.a", 0L);
}
