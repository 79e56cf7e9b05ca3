/*
 * Wraps a StampRegistry; being internal, it is visible only inside this module.
 */
package ir.dorravo.messaging.components

import ir.dorravo.internal.messaging.stamp.StampRegistry

internal class StampRegistryHolder(
    val registry: StampRegistry
)
