/*
 * Centers the stage list on the item at the fragment's pageIndex in two passes. Mode 0 jumps near
 * the middle using an estimated offset, then reposts itself in mode 1 after 80 ms. Mode 1 measures
 * the laid-out item and smooth-scrolls the rest of the way. Neither pass does anything once the
 * binding is null.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class CenterScrollTask implements Runnable {
    public final int mode;
    public final LayoutReadyListener owner;
    public final LinearLayoutManager manager;

    public CenterScrollTask(LayoutReadyListener owner, LinearLayoutManager manager, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final LeagueFragment fragment = owner.fragment;
                if (fragment.binding != null) {
                    // The left offset is half the list width less 38dp, clamped at 0 for narrow
                    // lists; at 1080px width and 3x density that is 540 - 114 = 426px.
                    final int pad = Math.max(0, fragment.binding.stageList.getWidth() / 2 - fragment.dpToPx(38));
                    manager.scrollToPositionWithOffset(fragment.pageIndex, pad);
                    fragment.binding.stageList.postDelayed(new CenterScrollTask(owner, manager, 1), 80);
                }
                return;
            default:
                final LeagueFragment anotherFragment = this.owner.fragment;
                if (anotherFragment.binding != null) {
                    final View view = manager.findViewByPosition(anotherFragment.pageIndex);
                    // If the item isn't laid out yet, there is nothing to measure, so fall back to
                    // a plain scroll into view.
                    if (view == null) {
                        anotherFragment.binding.stageList.scrollToPosition(anotherFragment.pageIndex);
                    } else {
                        // An item spanning 400 to 640px has center 520; with a list center of 540,
                        // the list scrolls by -20.
                        final int viewCenter = (view.getLeft() + view.getRight()) / 2;
                        final int screenCenter = anotherFragment.binding.stageList.getWidth() / 2;
                        anotherFragment.binding.stageList.smoothScrollBy(viewCenter - screenCenter, 0);
                    }
                }
        }
    }
}
