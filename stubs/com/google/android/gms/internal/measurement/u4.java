// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one v4_2 flag source.
package com.google.android.gms.internal.measurement;

public final class u4 {
    public static final u4 b = new u4();
    public final Memo a = new Memo(new v4_2());
}
