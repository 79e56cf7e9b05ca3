// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one X3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class W3_2 {
    public static final W3_2 b = new W3_2();
    public final Memo a = new Memo(new X3_2());
}
