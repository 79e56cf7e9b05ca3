// Stand-in for Google Analytics' memoizing supplier (play-services-measurement, not served here):
// holds the one flag source it hands out.
package com.google.android.gms.internal.measurement;

public final class Memo {
    public final Object a;

    public Memo(Object a) {
        this.a = a;
    }
}
