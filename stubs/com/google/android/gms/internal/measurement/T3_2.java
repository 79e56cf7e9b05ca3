// Stand-in for a Google Analytics flag holder (play-services-measurement, not served here). The
// flags of V3_2 are read statically, so the holder stands for its own flag source.
package com.google.android.gms.internal.measurement;

public final class T3_2 {
    public static final T3_2 b = new T3_2();

    public Object get() {
        return this;
    }

    /** Touches the holder before its flags are read. */
    public static Object a() {
        return b.get();
    }
}
