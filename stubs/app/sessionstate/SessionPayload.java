// Stand-in for Firebase Sessions' session data (firebase-sessions, not served).
package app.sessionstate;

public final class SessionPayload {
    public final String sessionId;

    public SessionPayload(String sessionId) {
        this.sessionId = sessionId;
    }
}
