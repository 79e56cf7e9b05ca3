// Stand-in for kotlinx-coroutines' JobSupport helpers (internal API) under their decompiled name.
package app.coroutines;

public final class JobUtils {
    private JobUtils() {
    }

    /**
     * Runs the handler when the job completes. When it is complete already, the handler runs now if
     * invokeImmediately is set. The handle removes a handler still waiting.
     */
    public static Object onCompletion(StatefulJob job, boolean invokeImmediately, ExamStageCalculator handler) {
        Object state = StatefulJob.stateUpdater.get(job);
        if (state instanceof StatefulJob.PendingState) {
            StatefulJob.PendingState pending = (StatefulJob.PendingState) state;
            synchronized (pending) {
                if (StatefulJob.stateUpdater.get(job) == pending) {
                    pending.handlers.add(handler);
                    return (CompletionHandle) () -> {
                        synchronized (pending) {
                            pending.handlers.remove(handler);
                        }
                    };
                }
            }
            state = StatefulJob.stateUpdater.get(job);
        }
        if (invokeImmediately) {
            handler.invoke(state);
        }
        return (CompletionHandle) () -> { };
    }

    /** The result a completed state stands for; these stand-ins store results unboxed. */
    public static Object unboxState(Object state) {
        return state;
    }
}
