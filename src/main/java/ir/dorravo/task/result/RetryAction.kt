/*
 * Decides between retrying a task and giving up, based on an optional attempt limit read from the
 * task's input data.
 */
package ir.dorravo.task.result

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import ir.dorravo.internal.task.MetrixTask

class RetryAction(
    val task: MetrixTask,
    val onMaxRetries: () -> Unit,
    val callback: CallbackToFutureAdapter.Completer<ListenableWorker.Result>
) : () -> Unit {
    override fun invoke() {
        // -1 means no limit on the number of attempts
        val maxRetries = task.inputData.getInt("%max_attempts_count", -1)
        // runAttemptCount starts at zero, so with a limit of 3 the attempts numbered 0 and 1
        // retry. On attempt 2, 2 + 1 >= 3, so the task is told the limit was reached and
        // onMaxRetries runs instead of setting the callback here.
        if (maxRetries != -1 && task.runAttemptCount + 1 >= maxRetries) {
            task.onMaximumRetriesReached()
            onMaxRetries()
        } else {
            task.logResult("Retry")
            callback.set(ListenableWorker.Result.Retry())
        }
    }
}
