// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one L3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class K3_2 {
    public static final K3_2 b = new K3_2();
    public final Memo a = new Memo(new L3_2());
}
