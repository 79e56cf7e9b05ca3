/*
 * Wraps a stamp registry in a holder with one read-only property.
 */
package ir.dorravo.attribution.messaging

import ir.dorravo.internal.messaging.stamp.StampRegistry

internal class StampRegistryHolder(val stampRegistry: StampRegistry)
