// Stand-in for a Google Analytics flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class A3_2 {
    public static final FlagValue b = new FlagValue("measurement.A3_2.b", Boolean.FALSE);
    public static final FlagValue c = new FlagValue("measurement.A3_2.c", Boolean.FALSE);
}
