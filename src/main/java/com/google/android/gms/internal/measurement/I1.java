/*
 * Holds a single o.j_2 reference, assigned once by the constructor.
 */
package com.google.android.gms.internal.measurement;

public final class I1 {
    public final o.j_2 a;

    public I1(o.j_2 delegate) {
        this.a = delegate;
    }
}
