/*
 * Opens the review screen for one match. It puts the match id, opponent name and avatar, and both
 * scores into an arguments Bundle under fixed keys, then shows a new CompetitionReviewFragment
 * through the hosting CompetitionActivity. A null or empty match id shows a short toast instead
 * and opens nothing.
 */
package app.competition;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.view.activity.CompetitionActivity;

public final class OpenMatchClickListener implements View.OnClickListener {
    public final MatchResultFragment fragment;
    public final String matchId;
    public final String oppName;
    public final String oppAvatar;
    public final int myScore;
    public final int oppScore;

    public OpenMatchClickListener(MatchResultFragment fragment, String matchId,
                                  String oppName, String oppAvatar,
                                  int myScore, int oppScore) {
        this.fragment = fragment;
        this.matchId = matchId;
        this.oppName = oppName;
        this.oppAvatar = oppAvatar;
        this.myScore = myScore;
        this.oppScore = oppScore;
    }

    @Override
    public void onClick(View v) {
        if (matchId == null || matchId.isEmpty()) {
            Toast.makeText(fragment.requireContext(), "بازبینی در دسترس نیست", Toast.LENGTH_SHORT).show();
            return;
        }
        // The host must be a CompetitionActivity, or this cast throws ClassCastException.
        CompetitionActivity competActivity = (CompetitionActivity) fragment.requireActivity();
        Fragment f = new CompetitionReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        bundle.putString("opp_name", oppName);
        bundle.putString("opp_avatar", oppAvatar);
        bundle.putInt("my_score", myScore);
        bundle.putInt("opp_score", oppScore);
        f.setArguments(bundle);
        // Unlike the matchmaking and intro transitions in the other listeners, which pass false,
        // this call passes true.
        competActivity.showFragment(f, true);
    }
}
