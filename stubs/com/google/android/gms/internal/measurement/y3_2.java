// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one z3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class y3_2 {
    public static final y3_2 b = new y3_2();
    public final Memo a = new Memo(new z3_2());
}
