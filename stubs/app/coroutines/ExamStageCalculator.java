// Stand-in for kotlinx-coroutines' completion handlers (internal API) under the name the
// decompiled code uses; kind 2 is ResumeAwaitOnCompletion: it resumes the waiting continuation
// with the job's final state.
package app.coroutines;

public final class ExamStageCalculator {
    public final int kind;
    public final CancellableTask continuation;

    public ExamStageCalculator(int kind, CancellableTask continuation) {
        this.kind = kind;
        this.continuation = continuation;
    }

    public void invoke(Object state) {
        if (state instanceof CompletionState) {
            // A failure state is handed on as a plain value; kotlinx-coroutines resumes with its
            // cause thrown.
            continuation.resume(state);
        } else {
            continuation.resume(JobUtils.unboxState(state));
        }
    }
}
