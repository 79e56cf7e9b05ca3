// Stand-in for a Google Analytics flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class r3_2 {
    public static final FlagValue a = new FlagValue("measurement.r3_2.a", Boolean.FALSE);
    public static final FlagValue b = new FlagValue("measurement.r3_2.b", Boolean.FALSE);
}
