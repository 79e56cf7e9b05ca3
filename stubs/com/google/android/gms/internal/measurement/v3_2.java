// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one w3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class v3_2 {
    public static final v3_2 b = new v3_2();
    public final Memo a = new Memo(new w3_2());
}
