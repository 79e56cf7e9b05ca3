/*
 * Performs one accessibility action chosen by kind. Kind 6 moves a pager back one page with
 * animation, and any other kind throws IllegalStateException.
 */
package bridge;

import android.view.View;

import accessibility.AccessibilityAction;

import androidx.viewpager2.widget.ViewPager2;

import com.fenlenor.android.data.DialogBuilder;

/**
 * Accessibility action of a pager, selected by {@link #kind}; kind 6 turns the pager held by the
 * DialogBuilder in {@link #owner} back by one page.
 */
public final class BridgeHandler implements AccessibilityAction {
    public final int kind;
    public final Object owner;

    public BridgeHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean interceptViewDrag(View view) {
        switch (kind) {
            case 6: {
                // The target page comes from the view passed in, while the move is applied to the
                // pager held by the owner. Example: at page 2 the pager is asked for page 1.
                int previous = ((ViewPager2) view).getCurrentItem() - 1;
                ViewPager2 pager = (ViewPager2) ((DialogBuilder) owner).owner;
                // A pager the user cannot move ignores the action, but it still counts as handled.
                if (pager.isUserInputEnabled()) {
                    pager.setCurrentItem(previous, true);
                }
                return true;
            }
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
