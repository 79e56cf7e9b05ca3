/*
 * Wraps a message registry in a holder with one read-only property.
 */
package ir.dorravo.attribution.messaging

import ir.dorravo.internal.messaging.message.MessageRegistry

internal class MessageRegistryHolder(val messageRegistry: MessageRegistry)
