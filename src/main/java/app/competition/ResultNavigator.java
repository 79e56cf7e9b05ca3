/*
 * Opens the match result screen once the match has ended. It collects the opponent's label and
 * avatar, the own avatar and the match id from the fragment, and combines them with the outcome,
 * scores, hearts and reason given at construction. It then clears the whole back stack and
 * replaces the activity's container with a MatchResultFragment that carries these values as
 * arguments.
 */
package app.competition;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.fenlenor.android.R;
import com.fenlenor.android.view.activity.CompetitionActivity;

public final class ResultNavigator implements Runnable {
    public final CompetitionFragment fragment;
    public final String outcome;
    public final int myScore;
    public final int opponentScore;
    public final int hearts;
    public final String reason;

    public ResultNavigator(CompetitionFragment fragment, String outcome, int myScore, int opponentScore, int hearts, String reason) {
        this.fragment = fragment;
        this.outcome = outcome;
        this.myScore = myScore;
        this.opponentScore = opponentScore;
        this.hearts = hearts;
        this.reason = reason;
    }

    @Override
    public final void run() {
        CompetitionFragment fragment = this.fragment;
        // The runnable fires after a delay, so it does nothing if the view has been destroyed or
        // the fragment detached in the meantime.
        if (fragment.binding != null && fragment.isAdded()) {
            String oppName = fragment.opponentLabel;
            String oppAvatar = fragment.pendingAvatar;
            String ownAvatar = fragment.avatarUrl;
            String matchId = fragment.matchId;
            androidx.fragment.app.Fragment ef = new MatchResultFragment();
            Bundle args = new Bundle();
            args.putString("outcome", this.outcome);
            args.putInt("my_score", this.myScore);
            args.putInt("opp_score", this.opponentScore);
            args.putString("opp_name", oppName);
            args.putString("opp_avatar", oppAvatar);
            args.putString("own_avatar", ownAvatar);
            args.putInt("hearts", this.hearts);
            args.putString("match_id", matchId);
            args.putString("reason", this.reason);
            ef.setArguments(args);
            // The host activity must be a CompetitionActivity, otherwise this cast fails.
            FragmentActivity activity = (CompetitionActivity) fragment.requireActivity();
            // Popping every back stack entry means pressing back on the result screen cannot
            // return to the finished question screen.
            activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentManager fm = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, ef);
            ft.commit();
        }
    }
}
