/*
 * Merges leaderboard pages into the league fragment's ranking list, with rank choosing the
 * direction: 0 prepends an earlier page and any other value appends a later one. Both paths clear
 * refreshRequested, convert the page with toMyRankUsers, insert into the RankAdapter's items and
 * notify the inserted range, then set the cursor for that direction: lastRankChange upward,
 * lastSeenRank downward. A null or empty page clears that cursor and returns.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.RankAdapter;

import com.fenlenor.android.model.LeaderboardPageResponse;
import com.fenlenor.android.model.MyRankResponse;
import com.fenlenor.android.util.Telemetry;


import java.util.List;

public final class LeaderboardObserver implements androidx.lifecycle.Observer {
    /**
     * Selects the branch in onChanged: 0 for the previous page, anything else for the next.
     */
    public final int rank;
    public final LeagueFragment page;

    public LeaderboardObserver(LeagueFragment fragment, int page) {
        this.rank = page;
        this.page = fragment;
    }

    @Override
    public final void onChanged(Object fileName) {
        switch (rank) {
            case 0:
                LeagueFragment leaderboardFragment = page;
                // Cleared before the null check, so even an empty page ends the pending refresh.
                leaderboardFragment.refreshRequested = false;
                LeaderboardPageResponse.LeaderboardData parsedResponse = (LeaderboardPageResponse.LeaderboardData) fileName;
                if (parsedResponse != null &&
                        parsedResponse.data != null &&
                        !parsedResponse.data.isEmpty()) {
                    List<MyRankResponse.MyRankUser> parsedItems = leaderboardFragment.toMyRankUsers(parsedResponse.data);

                    Telemetry.reportEvent("league_page_loaded",
                            Telemetry.mapOf("exam_id", leaderboardFragment.examId,
                            "cursor_direction", "previous",
                            "item_count", parsedItems.size(),
                            "has_next", leaderboardFragment.lastRankChange != null));

                    // Position and pixel offset of the top row are captured before insertion so
                    // the view can be restored afterward.
                    int firstVisible = leaderboardFragment.layoutManager.findFirstVisibleItemPosition();
                    View topView = leaderboardFragment.layoutManager.getChildAt(0);
                    int topOffset = topView != null ? topView.getTop() : 0;

                    RankAdapter adapter = leaderboardFragment.rankAdapter;
                    RecyclerView recyclerView = leaderboardFragment.binding.leaderboardList;

                    if (!parsedItems.isEmpty()) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                            View firstVisibleView = recyclerView.getChildAt(0);
                            int firstVisibleOffset = firstVisibleView != null ? firstVisibleView.getTop() : 0;

                            adapter.items.addAll(0, parsedItems);
                            adapter.notifyItemRangeInserted(0, parsedItems.size());

                            // Keeps the same row in place: with row 3 at offset -12 and 20 rows
                            // inserted, it scrolls to row 23 at -12.
                            layoutManager.scrollToPositionWithOffset(firstVisiblePosition + parsedItems.size(), firstVisibleOffset);

                            android.util.Log.d("LeaderboardAdapter", "Added to top: " + parsedItems.size());
                        }
                    }

                    // A second restore through the fragment's layoutManager field, using the
                    // values taken before insertion.
                    leaderboardFragment.layoutManager.scrollToPositionWithOffset(firstVisible + parsedItems.size(), topOffset);
                    int firstRank = parsedItems.get(0).rank;
                    // A first rank above 1 leaves earlier ranks to load, e.g. 21 becomes the
                    // cursor; rank 1 sets null and ends upward paging.
                    leaderboardFragment.lastRankChange = firstRank > 1 ? firstRank : null;
                } else {
                    leaderboardFragment.lastRankChange = null;
                    return;
                }
                break;
            default:
                LeagueFragment fragment = page;
                fragment.refreshRequested = false;
                LeaderboardPageResponse.LeaderboardData data = (LeaderboardPageResponse.LeaderboardData) fileName;
                if (data != null && data.data != null && !data.data.isEmpty()) {
                    List<MyRankResponse.MyRankUser> newItems = fragment.toMyRankUsers(data.data);

                    RankAdapter rankAdapter = fragment.rankAdapter;
                    List items = rankAdapter.items;
                    // Insertion starts at the old end: with 40 items and 20 new, positions 40 to
                    // 59 are notified.
                    int start = items.size();
                    items.addAll(newItems);
                    rankAdapter.notifyItemRangeInserted(start, newItems.size());
                    Telemetry.reportEvent("league_page_loaded",
                            Telemetry.mapOf("exam_id", fragment.examId,
                            "cursor_direction", "next",
                            "item_count", newItems.size(),
                            "has_next", newItems.size() >= 20));
                    // A page of fewer than 20 rows ends downward paging; otherwise the cursor is
                    // one past the last rank, e.g. 60 gives 61.
                    if (newItems.size() < 20) {
                        fragment.lastSeenRank = null;
                    } else {
                        int lastSeen = newItems.get(newItems.size() - 1).rank;
                        fragment.lastSeenRank = lastSeen + 1;
                    }
                } else {
                    fragment.lastSeenRank = null;
                    return;
                }
                break;
        }
    }
}
