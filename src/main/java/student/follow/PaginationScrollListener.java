/*
 * One RecyclerView scroll listener serving three kinds of target. Kind 0 is a FollowersFragment,
 * kind 1 a FollowingFragment, and any other value a ScrollbarController. For the two fragments it
 * starts the next page load when the list cannot scroll further down, more pages exist and no load
 * is running. For the controller it recomputes whether vertical and horizontal scrollbars are
 * needed and their thumb sizes and positions, then moves its state to 1 or 0.
 */
package student.follow;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import recycler.ScrollbarController;

public final class PaginationScrollListener extends OnScrollListener {
    /**
     * Cast in onScrolled according to kind, so it has to be the type that kind expects or a
     * ClassCastException follows.
     */
    public final Object target;
    public final int kind;

    public PaginationScrollListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.kind) {
            case 0:
                FollowersFragment followersFragment = (FollowersFragment) this.target;
                // canScrollVertically(1) is false once the list cannot move further down, so the
                // next page is fetched only at the bottom.
                if (!followersFragment.binding.recyclerView.canScrollVertically(1) && followersFragment.hasMore && !followersFragment.loading) {
                    followersFragment.loadStudents();
                    return;
                }
                return;
            case 1:
                FollowingFragment followingFragment = (FollowingFragment) this.target;
                if (!followingFragment.binding.recyclerView.canScrollVertically(1) && followingFragment.hasMore && !followingFragment.loading) {
                    followingFragment.loadStudents();
                    return;
                }
                return;
            default:
                // Recomputes which scrollbars are needed and where their thumbs sit
                int computeHorizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                ScrollbarController scroller = (ScrollbarController) this.target;
                int computeVerticalScrollRange = scroller.recyclerView.computeVerticalScrollRange();
                int height = scroller.recyclerViewHeight;
                int minimumRange = scroller.scrollbarMinimumRange;
                // A scrollbar is needed when the content exceeds the view and the view is at least
                // the minimum range. For example, height 500 and range 2000 qualify when
                // minimumRange is 500 or less.
                scroller.needVerticalScrollbar = computeVerticalScrollRange - height > 0 && height >= minimumRange;
                int computeHorizontalScrollRange = scroller.recyclerView.computeHorizontalScrollRange();
                int width = scroller.recyclerViewWidth;
                scroller.needHorizontalScrollbar = computeHorizontalScrollRange - width > 0 && width >= minimumRange;
                boolean needVertical = scroller.needVerticalScrollbar;
                boolean needHorizontal = scroller.needHorizontalScrollbar;
                if (needVertical || needHorizontal) {
                    if (needVertical) {
                        float h = height;
                        // Scales the middle of the visible window into view coordinates. Height
                        // 500, offset 300 and range 2000 give (250 + 300) * 500 / 2000 = 137.5,
                        // truncated to 137.
                        scroller.verticalThumbCenterY = (int) (((h / 2.0f) + computeVerticalScrollOffset) * h / computeVerticalScrollRange);
                        // The thumb length is the visible fraction of the view, using integer
                        // division: 500 * 500 / 2000 = 125. min caps it at the view height.
                        scroller.verticalThumbHeight = Math.min(height, (height * height) / computeVerticalScrollRange);
                    }
                    if (needHorizontal) {
                        float w = width;
                        scroller.horizontalThumbCenterX = (int) (((w / 2.0f) + computeHorizontalScrollOffset) * w / computeHorizontalScrollRange);
                        scroller.horizontalThumbWidth = Math.min(width, (width * width) / computeHorizontalScrollRange);
                    }
                    int state = scroller.state;
                    // Only states 0 and 1 are moved to 1; any other state is left as it is.
                    if (state == 0 || state == 1) {
                        scroller.setState(1);
                        return;
                    }
                    return;
                }
                // When neither scrollbar is needed, state returns to 0 unless it is already 0.
                if (scroller.state != 0) {
                    scroller.setState(0);
                    return;
                }
                return;
        }
    }
}
