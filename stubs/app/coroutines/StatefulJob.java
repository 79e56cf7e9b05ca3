// Stand-in for kotlinx-coroutines' JobSupport (internal API) under its decompiled name: the state
// is a PendingState while incomplete, then the result or a CompletionState; completion handlers
// run once the job completes.
package app.coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class StatefulJob {
    public static final AtomicReferenceFieldUpdater<StatefulJob, Object> stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(StatefulJob.class, Object.class, "state");

    public volatile Object state;

    public StatefulJob(boolean active) {
        this.state = new PendingState(active);
    }

    /** 1 when this call started the job, 0 when it was started already, -1 when it is complete. */
    public final int startState(Object current) {
        // kotlinx-coroutines gives 0 for a complete job and keeps -1 for a retry after a lost
        // race, so callers that test for -1 see a different case here.
        if (!(current instanceof PendingState)) {
            return -1;
        }
        PendingState pending = (PendingState) current;
        synchronized (pending) {
            if (pending.active) {
                return 0;
            }
            pending.active = true;
            return 1;
        }
    }

    /** Completes the job with the value (a CompletionState for a failure); false when already complete. */
    public final boolean complete(Object value) {
        while (true) {
            Object current = stateUpdater.get(this);
            if (!(current instanceof PendingState)) {
                return false;
            }
            if (stateUpdater.compareAndSet(this, current, value)) {
                ((PendingState) current).runHandlers(value);
                return true;
            }
        }
    }

    /** The incomplete state: whether the job is started and the handlers waiting for it. */
    public static final class PendingState implements IncompleteState {
        public boolean active;
        public final java.util.List<ExamStageCalculator> handlers = new java.util.ArrayList<>();

        public PendingState(boolean active) {
            this.active = active;
        }

        final void runHandlers(Object value) {
            java.util.List<ExamStageCalculator> waiting;
            synchronized (this) {
                waiting = new java.util.ArrayList<>(handlers);
                handlers.clear();
            }
            for (ExamStageCalculator handler : waiting) {
                handler.invoke(value);
            }
        }
    }
}
