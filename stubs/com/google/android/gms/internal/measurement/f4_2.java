// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one g4_2 flag source.
package com.google.android.gms.internal.measurement;

public final class f4_2 {
    public static final f4_2 b = new f4_2();
    public final Memo a = new Memo(new g4_2());
}
