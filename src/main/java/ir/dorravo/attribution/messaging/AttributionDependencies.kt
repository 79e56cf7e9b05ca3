/*
 * Groups the last interaction holder, message courier and config as read-only references for
 * attribution messaging code.
 */
package ir.dorravo.attribution.messaging

import ir.dorravo.attribution.LastInteractionHolder
import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.messaging.message.MessageCourier

internal class AttributionDependencies(
    val lastInteractionHolder: LastInteractionHolder,
    val messageCourier: MessageCourier,
    val metrixConfig: MetrixConfig
)
