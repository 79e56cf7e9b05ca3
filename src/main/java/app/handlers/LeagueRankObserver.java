/*
 * Handles one league progress response and then detaches itself from the LiveData. The result is
 * used only if the activity's profileRequestId still equals the id captured at request time and
 * the profile revision is unchanged, so a reply for an earlier request or profile is dropped. An
 * accepted result updates the cached rank and not-joined flag, and writes the rank and joined
 * state to the shortcut store before refreshing shortcuts. It then refreshes the drawer header.
 */
package app.handlers;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import shortcuts.ShortcutStore;

import com.fenlenor.android.model.ExamProgressResponse;
import com.fenlenor.android.model.Rank;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.view.activity.MainActivity;

/**
 * Observer for the league progress response.
 * Updates the cached league state, the league rank/joined shortcut prefs and the drawer header.
 */
public final class LeagueRankObserver implements Observer<ExamProgressResponse> {

    public final int expectedTabId;
    public final long expectedRevision;

    public final MainActivity activity;
    public final MutableLiveData<ExamProgressResponse> liveData;

    public LeagueRankObserver(MainActivity activity, MutableLiveData<ExamProgressResponse> liveData, int expectedTabId,
            long expectedRevision) {
        this.activity = activity;
        this.liveData = liveData;
        this.expectedTabId = expectedTabId;
        this.expectedRevision = expectedRevision;
    }

    @Override
    public final void onChanged(ExamProgressResponse examProgressResponse) {
        ExamProgressResponse exam = (ExamProgressResponse) examProgressResponse;
        MainActivity activity = this.activity;
        // Removing the activity's observers makes this observer one-shot, so a later value posted
        // to the same LiveData is not handled here.
        liveData.removeObservers(activity);
        if (this.expectedTabId == this.activity.profileRequestId
                && this.expectedRevision == SessionCache.profileRevision() && exam != null) {
            SessionCache.currentRank = exam.rank;
            // The not-joined flag is true only for state "active" with membership "not_joined".
            // leagueJoined below is therefore true for state "active" with any other membership;
            // for example, "active" with "member" gives true.
            SessionCache.leagueNotJoined = "active".equals(exam.state)
                    && "not_joined".equals(exam.membership);
            Rank rank = exam.rank;
            Integer currentRank = rank != null ? rank.current : null;
            boolean leagueJoined = "active".equals(exam.state) && !SessionCache.leagueNotJoined;
            try {
                // A missing rank, or a rank without a current value, is stored as 0.
                ShortcutStore.edit(activity).putInt("league_rank", currentRank != null ? currentRank : 0)
                        .putBoolean("league_joined", leagueJoined).apply();
                ShortcutStore.refresh(activity, false);
            } catch (Exception e) {
                // Exceptions from the shortcut write or refresh are caught here, so the drawer
                // header update below still runs.
                io.sentry.android.core.N_2.l("AppShortcuts", "league failed", e);
            }
            this.activity.updateDrawerHeader();
        }
    }
}
