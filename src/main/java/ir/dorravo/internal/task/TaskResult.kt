/*
 * Wraps three callbacks so a task reports its outcome by calling success, retry or failure.
 */
package ir.dorravo.internal.task

internal class TaskResult(
    private val onSuccess: () -> Unit,
    private val onRetry: () -> Unit,
    private val onFailure: () -> Unit
) {
    fun success() {
        onSuccess()
    }

    fun retry() {
        onRetry()
    }

    fun failure() {
        onFailure()
    }
}
