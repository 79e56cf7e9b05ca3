/*
 * Pads a view so its content clears the system bars and, at the bottom, the on-screen keyboard,
 * then either consumes the insets or passes them on.
 */
package a4;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-edge insets listener of the base screen: kind 3 pads the activity content view, kind 4
 * a screen root laid out under transparent bars. Both pad by the system bars (and the keyboard at
 * the bottom); the content view consumes them so a root inside it is not padded twice.
 */
public final class a_2 implements OnApplyWindowInsetsListener {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
        // The bottom takes whichever is larger: with a 48px navigation bar and a 300px keyboard
        // open the padding is 300, with the keyboard closed it is 48. This replaces any padding
        // the view already had.
        view.setPadding(bars.left, bars.top, bars.right, Math.max(bars.bottom, ime.bottom));
        return kind == 3 ? WindowInsetsCompat.CONSUMED : insets;
    }
}
