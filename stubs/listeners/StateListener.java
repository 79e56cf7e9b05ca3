// Stand-in for WorkManager's ConstraintListener (an internal of work-runtime): told each new state of
// a tracked constraint.
package listeners;

public interface StateListener {
    void onStateChanged(Object state);
}
