/*
 * Passes a heart-reward result to the fragment's showHeartsState and ignores updates once the
 * fragment's binding is null. A null reward, or one without heartReward, falls back to the heart
 * count given at construction and passes no limiting reason.
 */
package app.competition;

import androidx.lifecycle.Observer;

import com.fenlenor.android.model.CompetitionMatchHeartReward;

public final class HeartRewardObserver implements Observer<CompetitionMatchHeartReward> {
    public final MatchResultFragment fragment;
    public final int defaultHearts;

    public HeartRewardObserver(MatchResultFragment fragment, int defaultHearts) {
        this.fragment = fragment;
        this.defaultHearts = defaultHearts;
    }

    @Override
    public void onChanged(CompetitionMatchHeartReward reward) {
        if (fragment.binding == null) return;
        int hearts = reward != null && reward.heartReward != null
                ? reward.heartReward.hearts : defaultHearts;
        String limitedBy = reward != null && reward.heartReward != null
                ? reward.heartReward.limitedBy : null;
        fragment.showHeartsState(hearts, limitedBy);
    }
}
