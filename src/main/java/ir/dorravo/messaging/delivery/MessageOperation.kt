/*
 * Refers to a message for a delivery operation, either as a StoredMessage already held or only by
 * its id string.
 */
package ir.dorravo.messaging.delivery

import ir.dorravo.internal.messaging.message.StoredMessage

sealed class MessageOperation {
    class Stored(val storedMessage: StoredMessage) : MessageOperation()
    class ById(val messageId: String) : MessageOperation()
}
