// Stand-in for a Google Analytics flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class h4_2 {
    public static final FlagValue a = new FlagValue("measurement.h4_2.a", Boolean.FALSE);
}
