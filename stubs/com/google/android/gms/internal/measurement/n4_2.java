// Stand-in for a Google Analytics flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class n4_2 {
    public static final FlagValue a = new FlagValue("measurement.n4_2.a", Boolean.FALSE);
}
