package ir.dorravo.session

/**
 * Used for notification of starting a new SDK-Session
 */
data class SessionStart(val sessionId: String, val sessionNum: Int)
