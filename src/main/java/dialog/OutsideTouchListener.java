package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/** Cancels the dialog when a touch ends outside the panel and the spec allows it. */
public final class OutsideTouchListener
        implements View.OnTouchListener {
    public final MoroDialogFragment owner;
    public final View anchor;
    public final Rect hitRect;

    public OutsideTouchListener(
            MoroDialogFragment owner, View anchor, Rect hitRect) {
        this.owner = owner;
        this.anchor = anchor;
        this.hitRect = hitRect;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final MoroDialogFragment fragment = owner;
        // Only the end of a gesture is checked, so a drag that starts inside and ends outside
        // still counts as outside.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            final Rect bounds = hitRect;
            // Fills the shared Rect each time instead of making a new one per touch.
            anchor.getHitRect(bounds);
            // Dismiss mode 1 cancels on an outside touch.
            if (!bounds.contains((int) event.getX(),
                    (int) event.getY())
                    && fragment.spec.dismiss
                    == 1
                    && fragment.getDialog() != null) {
                // getDialog() is the shown dialog; no dialog means there is nothing to cancel.
                fragment.getDialog().cancel();
            }
        }
        // Every touch on the root is consumed.
        return true;
    }
}
