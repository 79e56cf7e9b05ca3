/*
 * One static call forwarding to ContextCompat.getDrawable, which picks the platform call that fits
 * the running API level and resolves the drawable with the context's theme.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Drawable lookup that works on every API level the app supports. */
public final class ContextDrawables {
    private ContextDrawables() {
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
