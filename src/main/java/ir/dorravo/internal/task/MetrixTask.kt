package ir.dorravo.internal.task

import taskdata.TaskData
import workbuilder.WorkDataBuilder

/**
 * Later pairs with a repeated key are put after earlier ones.
 */
internal fun taskDataOf(vararg pairs: Pair<String, Any?>): TaskData {
    val builder = WorkDataBuilder(7)
    pairs.forEach {
        builder.put(it.first, it.second)
    }
    return builder.build()
}
