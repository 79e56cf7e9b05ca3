package ir.dorravo.session

/**
 * Used for notification of ending a running SDK-Session
 */
data class SessionStop(
    val sessionId: String,
    val sessionNum: Int,
    val activityFlow: List<String>,
    val duration: Long
)
