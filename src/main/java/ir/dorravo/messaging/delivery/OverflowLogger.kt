/*
 * Formats an aggregated log entry for messages of one type that were dropped because too many of
 * that type were already pending. It reports how many logs were aggregated and attaches the
 * store's current pending count for the message's type.
 */
package ir.dorravo.messaging.delivery

import ir.dorravo.internal.log.MetrixLogger
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.internal.messaging.message.MessageStore

class OverflowLogger(
    val message: Message,
    val store: MessageStore
) : (MetrixLogger.AggregatedLogItem) -> Unit {
    override fun invoke(logDetail: MetrixLogger.AggregatedLogItem) {
        logDetail.message("Ignoring ${logDetail.logs.size} messages with type ${message.type}, too many messages of this type are already pending")
        logDetail.withData("Pending Count", store.messageCount[message.type])
    }
}
