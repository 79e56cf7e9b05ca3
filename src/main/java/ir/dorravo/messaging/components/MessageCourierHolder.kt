/*
 * Wraps a single MessageCourier so it can be passed around as one value.
 */
package ir.dorravo.messaging.components

import ir.dorravo.internal.messaging.message.MessageCourier

class MessageCourierHolder(
    val courier: MessageCourier
)
