/*
 * Wraps a single MessageRegistry so it can be passed around as one value.
 */
package ir.dorravo.messaging.components

import ir.dorravo.internal.messaging.message.MessageRegistry

class MessageRegistryHolder(
    val registry: MessageRegistry
)
