// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one O3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class N3_2 {
    public static final N3_2 b = new N3_2();
    public final Memo a = new Memo(new O3_2());
}
