/*
 * Mutable fields with no logic of their own. c is fixed at construction; b and d are left for
 * callers to update as the hint is shown and removed.
 */
package drawermenu;

import com.fenlenor.android.view.drawer.views.DuoMenuView;

/**
 * State of the drawer's swipe hint, kept by MainActivity between drawer events: b whether the
 * drawer was last seen open, c the drawer menu the hint goes into, d the hint view now shown
 * (null when none).
 */
public final class SwipeHintController {
    public boolean b;
    public final DuoMenuView c;
    public Object d;

    public SwipeHintController(DuoMenuView menuView) {
        this.c = menuView;
    }
}
