/*
 * Routes live-data updates to MatchmakingFragment. A non-null payload or a match-finished event
 * moves the fragment on, an error event shows its message in the status text, and any other event
 * is ignored.
 */
package app.competition;

import app.events.CompetitionErrorEvent;
import app.events.MatchFinishedEvent;
import app.events.SocketEvent;

import org.json.JSONObject;

import app.binding.MatchmakingBinding;

import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * One observer class serves two sources: type 0 receives JSONObject values, any other type
 * receives SocketEvent values.
 */
public final class MatchObserver implements Observer {
    public final int type;

    public final MatchmakingFragment fragment;

    public MatchObserver(MatchmakingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (type) {
            case 0: {
                JSONObject data = (JSONObject) object;
                MatchmakingFragment fragment = this.fragment;
                // A null payload is ignored.
                if (data != null) {
                    fragment.onMatchFound();
                }
                return;
            }
            default: {
                SocketEvent event = (SocketEvent) object;
                MatchmakingFragment fragment2 = this.fragment;
                if (event instanceof CompetitionErrorEvent) {
                    String msg = ((CompetitionErrorEvent) event).message;
                    MatchmakingBinding binding =
                            fragment2.binding;
                    // binding is null after the view is destroyed, so the message is dropped in
                    // that case. The text shown is a fixed prefix followed by the message.
                    if (binding != null) {
                        String text = "خطا: " + msg;
                        ((TextView) binding.statusText).setText(text);
                    }
                } else if (event instanceof MatchFinishedEvent) {
                    // onMatchFound ignores every call after the first, so both sources can fire
                    // without navigating twice.
                    fragment2.onMatchFound();
                }
                return;
            }
        }
    }
}
