// Stand-in for a Google Analytics (play-services-measurement, not served) flag value: a named
// long, boolean or string value of a flag source.
package com.google.android.gms.internal.measurement;

public final class P1_2 {
    /** The flag source's shared lock object in the real library. */
    public static final Object g = new Object();
    public final Object source;
    public final String key;
    public final Object defaultValue;
    /** 0 long, 1 boolean, 3 string. */
    public final int type;

    public P1_2(Object source, String key, Object defaultValue, int type) {
        this.source = source;
        this.key = key;
        this.defaultValue = defaultValue;
        this.type = type;
    }
}
