package colors;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Colour lookup that works on every API level the app supports. */
public final class ColorResolver {
    private ColorResolver() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
