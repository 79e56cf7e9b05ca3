package app.handlers;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.FeedFragment;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import com.fenlenor.android.view.activity.MessageLikersActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A single scroll listener that serves three hosts, chosen by mode. Mode 0 is the likers list,
 * mode 1 is the feed; other modes do nothing. Host and layoutManager
 * are cast to types that depend on mode, so the wrong pairing throws ClassCastException.
 */
public final class PagingScrollListener extends OnScrollListener {
    public final int mode;
    public final Object host;
    public final Object layoutManager;

    public PagingScrollListener(Object view, int mode, Object layoutManager) {
        super();
        this.mode = mode;
        this.host = view;
        this.layoutManager = layoutManager;
    }
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.mode) {
            case 0:
                // Only downward scrolls (dy > 0) can trigger the next page.
                if (dy > 0) {
                    MessageLikersActivity messageLikersActivity = (MessageLikersActivity) this.host;
                    // Prefetches when the last visible row comes within 5 of the end of the loaded
                    // list. With 20 likers, loading starts once it reaches 15.
                    if (messageLikersActivity.hasMore && !messageLikersActivity.loading && ((LinearLayoutManager) this.layoutManager).findLastVisibleItemPosition() >= messageLikersActivity.likers.size() - 5) {
                        messageLikersActivity.loadLikers();
                    }
                }
                return;
            case 1:
                if (dy > 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.layoutManager;
                    int visibleCount = linearLayoutManager.getChildCount();
                    int itemCount = linearLayoutManager.getItemCount();
                    int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    FeedFragment feedFragment = (FeedFragment) this.host;
                    // Also starts when itemCount is at most visibleCount + firstVisible + 5. For
                    // example, 30 items with 8 visible from index 17 gives 30 <= 30. The request
                    // only goes out when the load state is current.
                    if (!feedFragment.loadingMore && feedFragment.hasMoreNotifications && itemCount <= visibleCount + firstVisible + 5 && feedFragment.isCurrentState(feedFragment.currentState) && !feedFragment.loadingMore && feedFragment.hasMoreNotifications) {
                        // The flag is set before the call, so scroll events that follow do not
                        // queue duplicate loads.
                        feedFragment.loadingMore = true;
                        feedFragment.loadEntries(10);
                    }
                }
                return;
            default:
                // The date picker's month pager keeps its own listener inside the material
                // library; no screen here pages with this mode.
                return;
        }
    }
}
