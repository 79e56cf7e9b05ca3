/*
 * Reacts to JSON socket events on the match result screen, choosing its behavior by the eventType
 * given at construction. Both paths ignore null events and updates that arrive after the
 * fragment's binding is cleared. Both also compare the event's match_id with the fragment's own.
 * One path leaves for the intro screen only when the ids differ. The other acts only when they
 * match or the event's id is missing or empty.
 */
package app.competition;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

import com.fenlenor.android.view.activity.CompetitionActivity;

public final class MatchEventObserver implements Observer<JSONObject> {
    public final int eventType;
    public final MatchResultFragment fragment;

    public MatchEventObserver(MatchResultFragment fragment, int eventType) {
        this.eventType = eventType;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(JSONObject event) {
        // Event type 0 moves on to the new match's intro when the event names a different match; any
        // other value handles rematch offers and declines.
        switch (eventType) {
            case 0: {
                if (event == null || fragment.binding == null) return;
                String eventMatchId = event.optString("match_id", null);
                if (eventMatchId != null
                        && !eventMatchId.isEmpty()
                        && !eventMatchId.equals(fragment.matchId)) {
                    if (fragment.animator != null) fragment.animator.cancel();
                    ((CompetitionActivity) fragment.requireActivity()).showFragment(new IntroFragment(), false);
                }
                break;
            }
            default: {
                if (event == null || fragment.binding == null) return;
                String eventMatchId = event.optString("match_id", null);
                if (eventMatchId != null
                        && !eventMatchId.isEmpty()
                        && !eventMatchId.equals(fragment.matchId)) return;

                // Defaults to the empty string, so an event without _type matches neither branch
                // and is ignored.
                String type = event.optString("_type", "");
                if ("offered".equals(type)) {
                    // Opponent offered a rematch.
                    if (!fragment.finished && fragment.liveMatch) {
                        // Changes the label only while this player has not requested a rematch and
                        // the match is still live.
                        fragment.binding.button.setText("حریف می\u200cخواد! بازی مجدد؟");
                    }
                } else if ("declined".equals(type)) {
                    // Resetting both flags sends a later rematch-button click down the non-live
                    // path to matchmaking. The countdown is also cancelled and the rematch area
                    // hidden.
                    fragment.finished = false;
                    fragment.liveMatch = false;
                    if (fragment.animator != null) fragment.animator.cancel();
                    fragment.binding.rematchContainer.setVisibility(View.GONE);
                    fragment.binding.button.setText("بازی جدید");
                    Toast.makeText(fragment.requireContext(), "حریف بازی مجدد را قبول نکرد", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
