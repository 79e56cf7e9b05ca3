package ir.dorravo.session

import ir.dorravo.utils.common.rx.Relay

/**
 * Facade over the session and session-id providers. Listeners added here also get the current
 * value at once when it is already known, not only later changes.
 */
class Session(private val sessionProvider: SessionProvider, private val sessionIdProvider: SessionIdProvider) {

    /**
     * A session number of zero or below counts as the first session.
     */
    fun isFirstSession() = sessionIdProvider.sessionNumber() <= 0

    fun onSessionStarted(): Relay<SessionStart> = sessionProvider.sessionStartRelay

    fun onSessionStopped(): Relay<SessionStop> = sessionProvider.sessionStopRelay

    fun setSessionIdListener(listener: SessionIdListener) {
        // The listener is added before the immediate call, so it also gets every later change.
        sessionIdProvider.sessionIdListeners.add(listener)
        // Notify right away when the current session id is already known
        if (!sessionIdProvider.sessionPending) {
            listener.onSessionIdChanged(sessionIdProvider.sessionId)
        }
    }

    fun setSessionNumberListener(listener: SessionNumberListener) {
        sessionIdProvider.sessionNumberListeners.add(listener)
        // Notify right away when the current session number is already known
        if (!sessionIdProvider.sessionPending) {
            listener.onSessionNumberChanged(sessionIdProvider.sessionNumber())
        }
    }


}
