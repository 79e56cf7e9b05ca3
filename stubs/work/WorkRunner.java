// Stand-in for WorkManager's internal WorkerWrapper: runs one work spec.
package work;

public final class WorkRunner {
    public final String workSpec;

    public WorkRunner(String workSpec) {
        this.workSpec = workSpec;
    }
}
