// Stand-in for Firebase Sessions' session handle (firebase-sessions, not served).
package app.sessionstate;

public final class SessionHandle {
    public final String sessionId;

    public SessionHandle(String sessionId) {
        this.sessionId = sessionId;
    }
}
