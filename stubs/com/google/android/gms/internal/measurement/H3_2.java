// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here): its
// supplier hands out the one I3_2 flag source.
package com.google.android.gms.internal.measurement;

public final class H3_2 {
    public static final H3_2 b = new H3_2();
    public final Memo a = new Memo(new I3_2());
}
