/*
 * Completes a worker's pending future with a failure result after logging "Failure" on the task.
 */
package ir.dorravo.task.result

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import ir.dorravo.internal.task.MetrixTask

class FailureAction(
    val task: MetrixTask,
    val callback: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
) : () -> Unit {
    override fun invoke() {
        task.logResult("Failure")
        callback.set(ListenableWorker.Result.Failure())
    }
}
