/*
 * Wraps the match-end JSON without parsing it, so readers take result fields from data themselves.
 */
package app.events;

import org.json.JSONObject;

/** The match finished; data holds its result and scores. */
public final class MatchEndedEvent extends SocketEvent {
    public final JSONObject data;

    public MatchEndedEvent(JSONObject data) {
        this.data = data;
    }
}
