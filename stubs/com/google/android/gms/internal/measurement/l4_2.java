// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one m4_2 flag source.
package com.google.android.gms.internal.measurement;

public final class l4_2 {
    public static final l4_2 b = new l4_2();
    public final Memo a = new Memo(new m4_2());
}
