// Stand-in for WorkManager's internal ExecutionListener: told when a work spec finished.
package work;

public interface ExecutionListener {
    void onExecuted(WorkId id, boolean needsReschedule);
}
