// Stand-in for Firebase Sessions' SessionEvents JSON encoder (firebase-sessions, not served).
package app.sessions;

import com.google.gson.JsonObject;

/**
 * Turns one event into JSON text, with its four values nested under session_data.
 */
public final class SessionEventCodec {
    public static final SessionEventCodec encoder = new SessionEventCodec();

    public String encode(SessionEvent event) {
        JsonObject data = new JsonObject();
        data.addProperty("session_id", event.sessionId);
        data.addProperty("first_session_id", event.firstSessionId);
        data.addProperty("session_index", event.sessionIndex);
        data.addProperty("event_timestamp_us", event.eventTimestampUs);
        JsonObject root = new JsonObject();
        root.addProperty("event_type", "SESSION_START");
        root.add("session_data", data);
        return root.toString();
    }
}
