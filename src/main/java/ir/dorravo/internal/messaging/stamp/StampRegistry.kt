package ir.dorravo.internal.messaging.stamp

import ir.dorravo.internal.log.Mlog
import ir.dorravo.internal.messaging.Parcel
import ir.dorravo.messaging.parcel.StampedParcel

/**
 * This is where we hold all possible stamps and attach them to parcels
 */
internal class StampRegistry {

    @JvmField
    val stamps = mutableMapOf<String, ParcelStamp>()

    /**
     * A stamp with an already registered name replaces the earlier one.
     */
    fun registerStamp(stamp: ParcelStamp) = stamps.put(stamp.name, stamp)

    /**
     * If the list repeats a name, the last stamp with it wins.
     */
    fun registerStamps(stamps: List<ParcelStamp>) =
        this.stamps.putAll(stamps.associateBy { it.name })

    /**
     * Create parcel stamps; parcels that are already stamped are returned as they are
     */
    internal fun stampParcel(parcel: Parcel): StampedParcel {
        // Returning early keeps a parcel from being stamped twice.
        if (parcel is StampedParcel) return parcel
        Mlog.debug("Messaging", "Creating parcel stamps", "Available Stamps" to stamps.keys)
        // Copies the current stamps, so later registrations do not affect this parcel.
        return StampedParcel(parcel, stamps.values.toList())
    }
}
