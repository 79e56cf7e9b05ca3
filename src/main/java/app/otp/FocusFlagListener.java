/*
 * Writes the view's current focus state into flags[0] on every focus change, and both kinds write
 * that same slot. The array belongs to the caller, so any other holder of it, such as an
 * IdentityTextWatcher reading flags[0], sees the value.
 */
package app.otp;

import android.view.View;

public final class FocusFlagListener implements View.OnFocusChangeListener {
    public final boolean[] flags;
    public final int kind;

    public FocusFlagListener(boolean[] flags, int kind) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                this.flags[0] = hasFocus;
                break;
            default:
                this.flags[0] = hasFocus;
                break;
        }
    }
}
