/*
 * Each click reports the spec's action id to the binder's listener. The listener is read at tap
 * time, not at construction.
 */
package dialog;

import android.view.View;

/** Reports a tap on one of the dialog's buttons (slot 0 primary, 1 secondary, 2 text). */
public final class ButtonClickListener implements View.OnClickListener {
    public final DialogBinder binder;
    public final ButtonSpec action;
    public final int slot;

    public ButtonClickListener(DialogBinder binder, ButtonSpec action, int slot) {
        this.binder = binder;
        this.action = action;
        this.slot = slot;
    }

    @Override
    public final void onClick(View view) {
        binder.listener.onAction(action.id);
    }
}
