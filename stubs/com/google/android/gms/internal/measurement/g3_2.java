// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here). The
// flags of i3_2 are read statically, so the holder stands for its own flag source.
package com.google.android.gms.internal.measurement;

public final class g3_2 {
    public static final g3_2 b = new g3_2();

    public Object get() {
        return this;
    }
}
