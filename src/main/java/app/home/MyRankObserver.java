/*
 * Reacts to a MyRankResponse emission by filling the LeagueFragment's ranking list or, when the
 * window is empty, showing a join prompt. It reads and writes the fragment's binding, adapter,
 * layout manager and the fields examId, myStudentId, lastRankChange and lastSeenRank. It also
 * installs a LeagueScrollListener on the list.
 */
package app.home;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.feed.RankAdapter;
import app.handlers.ScrollRunnable;

import com.fenlenor.android.model.ExamProgressResponse;
import com.fenlenor.android.model.MyRankResponse;
import com.fenlenor.android.util.Telemetry;

public final class MyRankObserver implements Observer {
    public final LeagueFragment page;
    /**
     * initial selects the first-load path: progress is bound and the leaderboard shown only then,
     * while later loads switch the loading indicator off instead.
     */
    public final boolean initial;
    public final ExamProgressResponse progress;

    public MyRankObserver(LeagueFragment page, boolean initial, ExamProgressResponse progress) {
        this.page = page;
        this.initial = initial;
        this.progress = progress;
    }

    @Override
    public void onChanged(Object obj) {
        MyRankResponse response = (MyRankResponse) obj;
        LeagueFragment fragment = this.page;
        if (fragment.binding == null) return;

        // Loading is turned off before the null check, so a null or dataless response still ends a
        // non-initial load.
        if (!this.initial) {
            fragment.setLoading(false);
        }

        if (response == null || response.data == null) return;

        if (!response.data.isEmpty()) {
            if (this.initial) {
                fragment.bindExamProgress(this.progress);
                fragment.showLeaderboard();
            }
            fragment.binding.placeholder.setVisibility(View.GONE);

            if (response.friends_line == null || response.friends_line.trim().isEmpty()) {
                fragment.binding.friendsLineText.setVisibility(View.GONE);
            } else {
                fragment.binding.friendsLineText.setText(response.friends_line);
                fragment.binding.friendsLineText.setVisibility(View.VISIBLE);
                // The telemetry count uses the friends list, reporting 0 when that list is null.
                Telemetry.reportEvent("league_friends_line_shown", Telemetry.mapOf("exam_id", response.exam_id, "item_count", response.friends == null ? 0 : response.friends.size()));
            }

            // A fresh adapter and layout manager are built on each non-empty emission instead of
            // updating the old ones.
            fragment.rankAdapter = new RankAdapter(fragment.requireContext(), response.data);
            fragment.layoutManager = new LinearLayoutManager(fragment.requireContext());
            fragment.binding.rankList.setLayoutManager(fragment.layoutManager);
            fragment.binding.rankList.setAdapter(fragment.rankAdapter);

            fragment.examId = response.exam_id;
            fragment.myStudentId = response.student_id;

            Telemetry.reportEvent("league_page_loaded", Telemetry.mapOf(
                "exam_id", fragment.examId,
                "cursor_direction", "initial",
                "item_count", response.data.size(),
                "my_rank", response.rank
            ));

            int myIndex = -1;
            for (int i = 0; i < response.data.size(); i++) {
                if (response.data.get(i).is_me) {
                    myIndex = i;
                    break;
                }
            }
            // The scroll to the first row marked is_me, with a 100dp offset, is posted to the list
            // so it runs later on the UI thread, after the new adapter has been set.
            if (myIndex != -1) {
                int offset = fragment.dpToPx(100);
                fragment.binding.rankList.post(new ScrollRunnable(fragment, myIndex, offset, 1));
            }

            int firstRank = response.data.get(0).rank;
            int lastRank = response.data.get(response.data.size() - 1).rank;
            // For a window of ranks 11 to 30, lastRankChange becomes 11 and lastSeenRank 31; a
            // window starting at rank 1 sets lastRankChange to null.
            fragment.lastRankChange = firstRank > 1 ? firstRank : null;
            fragment.lastSeenRank = lastRank + 1;

            // Clearing first stops repeated emissions from stacking several scroll listeners.
            fragment.binding.rankList.clearOnScrollListeners();
            fragment.binding.rankList.addOnScrollListener(new LeagueScrollListener(fragment));
        } else {
            fragment.lastRankChange = null;
            fragment.lastSeenRank = null;
            fragment.showJoinPrompt("empty_rank_window");
        }
    }
}
