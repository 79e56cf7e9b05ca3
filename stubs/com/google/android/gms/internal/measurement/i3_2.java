// Stand-in for Google Analytics' flag set (play-services-measurement, not served here): the
// flags that the app's code reads, each at a plain default.
package com.google.android.gms.internal.measurement;

public final class i3_2 {
    public static final FlagValue B = new FlagValue("measurement.i3_2.B", 0L);
    public static final FlagValue X = new FlagValue("measurement.i3_2.X", 0L);
    public static final FlagValue Z = new FlagValue("measurement.i3_2.Z", 0L);
    public static final FlagValue d0 = new FlagValue("measurement.i3_2.d0", 0L);
    public static final FlagValue e0 = new FlagValue("measurement.i3_2.e0", 0L);
    public static final FlagValue i0 = new FlagValue("measurement.i3_2.i0", 0L);
    public static final FlagValue j = new FlagValue("measurement.i3_2.j", 0L);
    public static final FlagValue j0 = new FlagValue("measurement.i3_2.j0", 0L);
    public static final FlagValue n0 = new FlagValue("measurement.i3_2.n0", 0L);
    public static final FlagValue p = new FlagValue("measurement.i3_2.p", 0L);
    public static final FlagValue q = new FlagValue("measurement.i3_2.q", 0L);
    public static final FlagValue r0 = new FlagValue("measurement.i3_2.r0", 0L);
    public static final FlagValue s = new FlagValue("measurement.i3_2.s", 0L);
    public static final FlagValue u = new FlagValue("measurement.i3_2.u", 0L);
    public static final FlagValue v = new FlagValue("measurement.i3_2.v", 0L);
    public static final FlagValue w = new FlagValue("measurement.i3_2.w", 0L);
    public static final FlagValue D = new FlagValue("measurement.i3_2.D", "");
    public static final FlagValue Y = new FlagValue("measurement.i3_2.Y", "");
    public static final FlagValue b0 = new FlagValue("measurement.i3_2.b0", "");
    public static final FlagValue c0 = new FlagValue("measurement.i3_2.c0", "");
    public static final FlagValue w0 = new FlagValue("measurement.i3_2.w0", "");
    public static final FlagValue C = new FlagValue("measurement.i3_2.C", Boolean.FALSE);
}
