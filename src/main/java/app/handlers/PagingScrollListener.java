package app.handlers;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.FeedFragment;
import app.recycler.ScrollListener;
import com.fenlenor.android.view.activity.MessageLikersActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A single scroll listener that serves three hosts, chosen by mode. Mode 0 is the likers list,
 * mode 1 is the feed, and any other value is the date picker's month pager. Host and layoutManager
 * are cast to types that depend on mode, so the wrong pairing throws ClassCastException.
 */
public final class PagingScrollListener extends ScrollListener {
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
                    // Prefetches when the value from O0 comes within 5 of the end of the loaded
                    // list. With 20 likers, loading starts once it reaches 15.
                    if (messageLikersActivity.hasMore && !messageLikersActivity.loading && ((LinearLayoutManager) this.layoutManager).O0() >= messageLikersActivity.likers.size() - 5) {
                        messageLikersActivity.loadLikers();
                    }
                }
                return;
            case 1:
                if (dy > 0) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.layoutManager;
                    int visibleCount = linearLayoutManager.v();
                    int itemCount = linearLayoutManager.B();
                    int firstVisible = linearLayoutManager.N0();
                    FeedFragment feedFragment = (FeedFragment) this.host;
                    // Also starts when itemCount is at most visibleCount + firstVisible + 5. For
                    // example, 30 items with 8 visible from index 17 gives 30 <= 30. The request
                    // only goes out when the load state is current.
                    if (!feedFragment.loadingMore && feedFragment.hasMoreNotifications && itemCount <= visibleCount + firstVisible + 5 && feedFragment.isCurrentState(feedFragment.loadState) && !feedFragment.loadingMore && feedFragment.hasMoreNotifications) {
                        // The flag is set before the call, so scroll events that follow do not
                        // queue duplicate loads.
                        feedFragment.loadingMore = true;
                        feedFragment.loadEntries(10);
                    }
                }
                return;
            default:
                com.google.android.material.datepicker.j_2 picker = (com.google.android.material.datepicker.j_2) this.host;
                // Left scrolls read N0 and other scrolls read O0, giving the month offset from the
                // constraints' start month.
                int position = dx < 0 ? ((LinearLayoutManager) picker.u0.getLayoutManager()).N0() : ((LinearLayoutManager) picker.u0.getLayoutManager()).O0();
                com.google.android.material.datepicker.b_2 constraints = ((com.google.android.material.datepicker.r_2) this.layoutManager).d;
                Calendar monthCalendar = com.google.android.material.datepicker.v_2.b(constraints.a.a);
                // Calendar field 2 is MONTH. Adding the offset moves the start month forward by
                // that many months.
                monthCalendar.add(2, position);
                picker.q0 = new com.google.android.material.datepicker.n_2(monthCalendar);
                TextView monthLabel = picker.z0;
                Calendar firstOfMonth = com.google.android.material.datepicker.v_2.b(constraints.a.a);
                firstOfMonth.add(2, position);
                // Field 5 is DAY_OF_MONTH. Pinning day 1 keeps the label on the shown month even
                // when the start day does not exist in it.
                firstOfMonth.set(5, 1);
                Calendar labelCalendar = com.google.android.material.datepicker.v_2.b(firstOfMonth);
                labelCalendar.get(2);
                labelCalendar.get(1);
                labelCalendar.getMaximum(7);
                labelCalendar.getActualMaximum(5);
                labelCalendar.getTimeInMillis();
                long timeInMillis = labelCalendar.getTimeInMillis();
                monthLabel.setText(com.google.android.material.datepicker.v_2.a("yMMMM", Locale.getDefault()).format(new Date(timeInMillis)));
                picker.c0(constraints.a.d(picker.q0));
                return;
        }
    }
}
