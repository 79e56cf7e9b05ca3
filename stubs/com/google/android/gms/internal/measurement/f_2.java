// Stand-in for a Google Analytics (play-services-measurement, not served here) control value: a
// return or break that stops the statement list it comes from, carrying its result.
package com.google.android.gms.internal.measurement;

public final class f_2 implements n_2 {
    public final String kind;
    public final n_2 value;

    public f_2(String kind, n_2 value) {
        this.kind = kind;
        this.value = value;
    }
}
