/*
 * Builds WorkManager Data from key-value pairs in order, so a repeated key keeps its last value.
 */
package ir.dorravo.internal.task

import androidx.work.Data as TaskData
import androidx.work.Data.Builder as WorkDataBuilder

internal fun taskDataOf(vararg pairs: Pair<String, Any?>): TaskData {
    val builder = WorkDataBuilder()
    pairs.forEach {
        builder.put(it.first, it.second)
    }
    return builder.build()
}
