package com.google.android.gms.internal.measurement;

import android.view.View;

/** Window helpers that the base screen applies to its decor view. */
public final class h2_2 {
    private h2_2() {}

    /**
     * Lays the whole window out right to left, as the app's Persian screens expect; applied again
     * on resume and focus because a configuration change can reset the direction.
     */
    public static void b(View decorView) {
        if (decorView.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
