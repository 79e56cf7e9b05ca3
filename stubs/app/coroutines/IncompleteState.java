// Stand-in for kotlinx-coroutines' Incomplete job state (internal API): a job not yet complete.
package app.coroutines;

public interface IncompleteState {
}
