/*
 * Pairs an advertising id with its limit-tracking flag, both defaulting to null.
 */
package ir.dorravo.utils.common

internal data class AdvertisingInfo(
    val advertisingId: String? = null,
    val isLimitAdTrackingEnabled: Boolean? = null
)
