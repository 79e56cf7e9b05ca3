/*
 * Completes a worker's pending future with a success result after logging "Success" on the task.
 */
package ir.dorravo.task.result

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
import ir.dorravo.internal.task.MetrixTask

class SuccessAction(
    val task: MetrixTask,
    val callback: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
) : () -> Unit {
    override fun invoke() {
        task.logResult("Success")
        // The success result carries Data.EMPTY, so no output data is passed on.
        callback.set(ListenableWorker.Result.Success(Data.EMPTY))
    }
}
