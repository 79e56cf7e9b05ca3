/*
 * Runs when a fade ends; removing the view takes it out of layout and drawing. A view with no
 * ViewGroup parent is left as it is, and any kind other than 0 does nothing.
 */
package drawermenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** End action of a fade-out: kind 0 takes the faded view out of its parent. */
public final class ViewRemover implements Runnable {
    public final View view;
    public final int kind;

    public ViewRemover(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}
