/*
 * Scroll listener for the home fragment; after each scroll, while the view is bound, it re-checks
 * card visibility tracking and updates stage visibility, in that order.
 */
package app.home;

import android.view.View;

public final class ScrollListener implements View.OnScrollChangeListener {
    public final HomeFragment owner;

    public ScrollListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int previousScrollX, int previousScrollY) {
        HomeFragment fragment = this.owner;
        // Scroll events can arrive after the binding is cleared, and those are ignored.
        if (fragment.viewBinding == null) {
            return;
        }
        fragment.trackCardVisibility();
        fragment.updateStageVisibility();
    }
}
