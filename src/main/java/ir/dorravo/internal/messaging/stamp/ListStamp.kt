/*
 * Writes a stamp's list-of-maps data to JSON. OneTime subclasses collect that data once per
 * instance and reuse it, while Dynamic subclasses collect it again on every toJson call.
 */
package ir.dorravo.internal.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.utils.JsonStampWriter

internal sealed class ListStamp : ParcelStamp() {
    abstract fun collectStampData(): List<Map<String, Any?>>?

    internal abstract class OneTime : ListStamp() {
        // Stamp data is collected once and reused for every parcel
        private val parcelData by lazy { collectStampData() }

        override fun toJson(moshi: Moshi, writer: JsonWriter) {
            JsonStampWriter.write(moshi, writer, parcelData)
        }
    }

    internal abstract class Dynamic : ListStamp() {
        override fun toJson(moshi: Moshi, writer: JsonWriter) {
            // Collected per call, so every parcel gets the current value, null included.
            val parcelStamp = collectStampData()
            JsonStampWriter.write(moshi, writer, parcelStamp)
        }
    }
}
