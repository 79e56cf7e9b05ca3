/*
 * Base stamp type: StampRegistry keys stamps by name, and toJson writes their data.
 */
package ir.dorravo.internal.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal sealed class ParcelStamp {
    abstract val name: String

    abstract fun toJson(moshi: Moshi, writer: JsonWriter)
}
