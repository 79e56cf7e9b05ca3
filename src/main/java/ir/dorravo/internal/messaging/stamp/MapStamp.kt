/*
 * Writes a stamp's single-map data to JSON. OneTime collects the map once per instance and shares
 * that value, while Dynamic collects it again on each toJson call.
 */
package ir.dorravo.internal.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.utils.JsonStampWriter

internal sealed class MapStamp : ParcelStamp() {
    abstract fun collectStampData(): Map<String, Any?>?

    internal abstract class OneTime : MapStamp() {
        // Stamp data is collected once and reused for every parcel
        private val parcelData by lazy { collectStampData() }

        // Reads the same lazy value that toJson uses, so whichever runs first triggers the single
        // collection.
        val stampData: Map<String, Any?>? get() = parcelData

        override fun toJson(moshi: Moshi, writer: JsonWriter) {
            JsonStampWriter.write(moshi, writer, parcelData)
        }
    }

    internal abstract class Dynamic : MapStamp() {
        override fun toJson(moshi: Moshi, writer: JsonWriter) {
            val parcelStamp = collectStampData()
            JsonStampWriter.write(moshi, writer, parcelStamp)
        }
    }
}
