// Stand-in for Google Analytics' flag set (play-services-measurement, not served here).
package com.google.android.gms.internal.measurement;

public final class V3_2 {
    public static final FlagValue a = new FlagValue("measurement.V3_2.a", Boolean.FALSE);
    public static final FlagValue d = new FlagValue("measurement.V3_2.d", Boolean.FALSE);
    public static final FlagValue e = new FlagValue("measurement.V3_2.e", Boolean.FALSE);
    public static final FlagValue f = new FlagValue("measurement.V3_2.f", Boolean.FALSE);
    public static final FlagValue g = new FlagValue("measurement.V3_2.g", Boolean.FALSE);
    public static final FlagValue h = new FlagValue("measurement.V3_2.h", Boolean.FALSE);
}
