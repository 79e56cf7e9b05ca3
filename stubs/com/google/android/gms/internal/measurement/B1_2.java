// Stand-in for a play-services-measurement precondition helper (not served here): the value must not
// be null.
package com.google.android.gms.internal.measurement;

public final class B1_2 {
    private B1_2() {
    }

    public static <T> T f(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }

    /** As the emoji metadata loader callback (ActionRunner kind 18): the load failed. */
    public void r(Throwable error) {
        android.util.Log.w("EmojiCompat", "metadata load failed", error);
    }
}
