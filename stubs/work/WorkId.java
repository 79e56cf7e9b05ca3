// Stand-in for WorkManager's WorkGenerationalId (an internal of work-runtime): the id of a work spec.
package work;

public final class WorkId {
    public final String workSpecId;

    /**
     * Unlike WorkGenerationalId, which also carries a generation number, this stub keeps only the
     * id.
     */
    public WorkId(String workSpecId) {
        this.workSpecId = workSpecId;
    }

    public static WorkId of(String workSpecId) {
        return new WorkId(workSpecId);
    }
}
