/*
 * Keeps the pushed JSON unparsed, so each observer reads the match state and question fields
 * itself.
 */
package app.events;

import org.json.JSONObject;

/** A question was pushed, or the match resumed; data holds the match state and question. */
public final class MatchFinishedEvent extends SocketEvent {
    public final JSONObject data;

    public MatchFinishedEvent(JSONObject data) {
        this.data = data;
    }
}
