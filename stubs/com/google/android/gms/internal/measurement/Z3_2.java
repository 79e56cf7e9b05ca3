// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one a4_2 flag source.
package com.google.android.gms.internal.measurement;

public final class Z3_2 {
    public static final Z3_2 b = new Z3_2();
    public final Memo a = new Memo(new a4_2());
}
