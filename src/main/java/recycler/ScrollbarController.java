/*
 * Mutable holder of fast-scroller geometry for one RecyclerView. The thumb positions and which
 * bars are needed are public fields filled from outside, and setState records visibility and then
 * asks the list to redraw.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrollbar state of a RecyclerView's fast scroller (androidx keeps its own FastScroller package
 * private): PaginationScrollListener's default kind fills in which bars are needed and where their
 * thumbs sit. State 0 hides the bars, 1 shows them.
 */
public final class ScrollbarController {
    public final RecyclerView recyclerView;
    public final int scrollbarMinimumRange;
    public int recyclerViewWidth;
    public int recyclerViewHeight;
    public boolean needVerticalScrollbar;
    public boolean needHorizontalScrollbar;
    public int verticalThumbCenterY;
    public int verticalThumbHeight;
    public int horizontalThumbCenterX;
    public int horizontalThumbWidth;
    public int state;

    public ScrollbarController(RecyclerView recyclerView, int scrollbarMinimumRange) {
        this.recyclerView = recyclerView;
        this.scrollbarMinimumRange = scrollbarMinimumRange;
        // Width and height are read once here. A list not yet laid out reports 0, and later size
        // changes only show if someone updates these fields.
        this.recyclerViewWidth = recyclerView.getWidth();
        this.recyclerViewHeight = recyclerView.getHeight();
    }

    public void setState(int state) {
        this.state = state;
        // The bars are drawn by the list, so a state change needs a redraw.
        recyclerView.invalidate();
    }
}
