// Stand-in for WorkManager's ConstraintTracker (an internal of work-runtime): the last state read.
package tracking;

public final class StateTracker {
    public volatile Object currentState;
}
