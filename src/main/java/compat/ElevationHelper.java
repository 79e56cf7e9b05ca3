/*
 * Single static pass-through to ViewCompat.setOnApplyWindowInsetsListener. Setting a listener on a
 * view replaces any listener the view had before.
 */
package compat;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** Hands a view's window insets (keyboard, system bars) to a listener on every API level. */
public final class ElevationHelper {
    private ElevationHelper() {
    }

    public static void attachListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
