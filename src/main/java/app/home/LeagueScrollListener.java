/*
 * Reacts to rank-list scrolling by collapsing and re-showing the fragment's bottom panel, and by
 * loading earlier or later leaderboard pages near either end. The panel and paging flags live on
 * the fragment, where this listener and each LeaderboardObserver share them. refreshRequested is
 * set before each request, so no further page is requested while it stays set.
 */
package app.home;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.model.MyRankResponse;
import com.fenlenor.android.util.Telemetry;

import app.api.callback.LeaderboardCallback;

public final class LeagueScrollListener extends RecyclerView.OnScrollListener {
    
    public final LeagueFragment fragment;
    
    /**
     * These count the pixels scrolled in the current direction. A reversal zeroes the opposite
     * counter, so only an unbroken run of scrolling counts toward the thresholds.
     */
    public int downScrollDistance = 0, upScrollDistance = 0;
    
    public LeagueScrollListener(final LeagueFragment frag) {
        super();
        this.fragment = frag;
    }
    
    // Scroll state change: collapse the bottom layout once the user starts dragging.
    @Override
    public final void onScrollStateChanged(final RecyclerView view, final int newState) {
        if (this.fragment.panelReady || newState != RecyclerView.SCROLL_STATE_DRAGGING || this.fragment.binding == null || this.fragment.panelReady) {
            return;
        }
        // Setting this before animating means only the first drag collapses the panel.
        this.fragment.panelReady = true;
        if (this.fragment.fadeAnimator != null) {
            this.fragment.fadeAnimator.cancel();
        }
        final RelativeLayout bottomLayout = this.fragment.binding.collapsiblePanel;
        // Animates the height from its current pixels to 0 over 240 ms, and the false flag makes
        // HideLayoutListener hide the panel at the end.
        this.fragment.fadeAnimator = ValueAnimator.ofInt(bottomLayout.getHeight(), 0);
        this.fragment.fadeAnimator.setDuration(240);
        this.fragment.fadeAnimator.addUpdateListener(new FadeOutListener(this.fragment, bottomLayout));
        this.fragment.fadeAnimator.addListener(new HideLayoutListener(this.fragment, bottomLayout, false));
        this.fragment.fadeAnimator.start();
    }
    
    // Scrolled: toggle the panel by scroll distance and page ranks in either direction.
    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        if (dy > 0) {
            this.downScrollDistance += dy;
            this.upScrollDistance = 0;
            // 72dp of downward scroll hides the panel, but only for users ranked worse than 3.
            if (this.downScrollDistance >= this.fragment.dpToPx(72)) {
                if (this.fragment.userRank > 3) {
                    LeagueFragment.animatePanel(this.fragment, false);
                }
            }
        } else if (dy < 0) {
            this.upScrollDistance += -dy;
            this.downScrollDistance = 0;
            // Upward scroll needs just 24dp to bring the panel back.
            if (this.upScrollDistance >= this.fragment.dpToPx(24)) {
                LeagueFragment.animatePanel(this.fragment, true);
            }
        }
        // Top-3 users keep the panel: once a drag has collapsed it, every scroll event shows it
        // again.
        if (this.fragment.userRank <= 3) {
            if (this.fragment.panelReady) {
                LeagueFragment.animatePanel(this.fragment, true);
            }
            
        }
        if (this.fragment.refreshRequested) {
            return;
        }
        final int firstVisible = this.fragment.layoutManager.findFirstVisibleItemPosition();
        final int lastVisible = this.fragment.layoutManager.findLastVisibleItemPosition();
        final int totalItems = this.fragment.layoutManager.getItemCount();
        if (dy < 0 && firstVisible <= 3 && this.fragment.lastRankChange != null && !this.fragment.refreshRequested) {
            final int firstRank = this.fragment.rankAdapter.items.isEmpty() ? -1 : ((MyRankResponse.MyRankUser) this.fragment.rankAdapter.items.get(0)).rank;
            final int previousRank = firstRank - 1;
            // A first row of rank 1, or an empty list (rank -1), leaves nothing before it, so
            // clearing lastRankChange stops backward paging.
            if (previousRank <= 0) {
                this.fragment.lastRankChange = null;
            } else {
                // This takes up to 20 ranks ending at previousRank. A first rank of 35 gives
                // cursor 14 and size 20 (ranks 15 to 34); a first rank of 10 gives cursor 0 and
                // size 9.
                final int start = previousRank - 20;
                final int safeStart = Math.max(0, start);
                final int previousOffset = previousRank - safeStart;
                if (previousOffset <= 0) {
                    this.fragment.lastRankChange = null;
                } else {
                    this.fragment.refreshRequested = true;
                    Telemetry.reportEvent("league_selected", Telemetry.mapOf(
                        "exam_id", this.fragment.examId,
                        "cursor_direction", "previous",
                        "cursor_present", safeStart > 0
                    ));
                    final androidx.lifecycle.MutableLiveData previousResult = new androidx.lifecycle.MutableLiveData();
                    // The observer is bound to the view lifecycle, so it gets no result after the
                    // view is destroyed; it is given 0 here and 1 for the next page.
                    previousResult.observe(this.fragment.getViewLifecycleOwner(), new LeaderboardObserver(this.fragment, 0));
                    this.fragment.repository.api.getExamLeaderboard(this.fragment.examId, safeStart, previousOffset).enqueue(new LeaderboardCallback(previousResult));
                }
            }
        }
        if (dy <= 0) {
            return;
        }
        // Load more only on downward scroll with the last visible row among the final four; with
        // 40 items, that means position 36 or later.
        if (lastVisible < totalItems - 4) {
            return;
        }
        final Integer lastSeenRank = fragment.lastSeenRank;
        if (lastSeenRank == null || fragment.refreshRequested) {
            return;
        }
        // lastSeenRank is one past the last row, while the cursor, as for the earlier pages, counts
        // the ranks before the page: rows up to rank 40 page on from cursor 40.
        final int nextAfterRank = lastSeenRank - 1;
        fragment.refreshRequested = true;
        Telemetry.reportEvent("league_selected", Telemetry.mapOf(
            "exam_id", fragment.examId,
            "cursor_direction", "next",
            "cursor_present", true
        ));
        final androidx.lifecycle.MutableLiveData nextResult = new androidx.lifecycle.MutableLiveData();
        nextResult.observe(fragment.getViewLifecycleOwner(), new LeaderboardObserver(fragment, 1));
        fragment.repository.api.getExamLeaderboard(fragment.examId, nextAfterRank, 20).enqueue(new LeaderboardCallback(nextResult));
    }
}
