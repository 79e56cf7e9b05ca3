/*
 * Handles clicks on the match result screen, with the action code choosing the behavior: 0
 * finishes the activity, 1 cancels any running countdown and shows matchmaking, and any other
 * value handles the rematch button. For the rematch button, a fragment that is not in a live match
 * goes straight to matchmaking. A live match sends one rematch request over the socket and changes
 * the button label.
 */
package app.competition;

import android.view.View;

import org.json.JSONObject;
import dispatch.SocketEventDispatcher;

import com.fenlenor.android.view.activity.CompetitionActivity;

public final class ExitOrRematchClickListener implements View.OnClickListener {
    public final int action;
    public final MatchResultFragment fragment;

    public ExitOrRematchClickListener(MatchResultFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                fragment.requireActivity().finish();
                break;
            case 1: {
                if (fragment.animator != null) fragment.animator.cancel();
                ((CompetitionActivity) fragment.requireActivity()).showFragment(new MatchmakingFragment(), false);
                break;
            }
            default: {
                if (fragment.finished) return;
                if (!fragment.liveMatch) {
                    if (fragment.animator != null) fragment.animator.cancel();
                    ((CompetitionActivity) fragment.requireActivity()).showFragment(new MatchmakingFragment(), false);
                    return;
                }

                // Set before emitting, so a second click returns early. If the payload or emit
                // throws, the exception is swallowed and the label still changes.
                fragment.finished = true;
                String matchId = fragment.matchId;
                // With no match id nothing is sent, but the fragment is still marked finished and
                // the label still changes.
                if (matchId != null) {
                    SocketEventDispatcher socket = fragment.viewModel.socketSource.socket;
                    try {
                        JSONObject payload = new JSONObject();
                        payload.put("match_id", matchId);
                        socket.emit("competition:rematch.request", payload);
                    } catch (Exception ignored) {
                    }
                }
                fragment.binding.button.setText("در انتظار حریف…");
            }
        }
    }
}
