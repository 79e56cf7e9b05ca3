// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one k3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class j3_2 {
    public static final j3_2 b = new j3_2();
    public final Memo a = new Memo(new k3_2());
}
