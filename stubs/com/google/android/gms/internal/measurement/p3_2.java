// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one q3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class p3_2 {
    public static final p3_2 b = new p3_2();
    public final Memo a = new Memo(new q3_2());
}
