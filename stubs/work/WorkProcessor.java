// Stand-in for WorkManager's internal Processor: the workers running now, by work spec id, and the
// listeners told when one finishes.
package work;

import java.util.ArrayList;
import java.util.HashMap;

public final class WorkProcessor {
    public static final String TAG = "WM-Processor";
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();
    public final HashMap<String, WorkRunner> workers = new HashMap<>();

    /**
     * Unlike WorkManager, which checks foreground workers first, this stub keeps one map.
     */
    public WorkRunner getWorkerWrapper(String workSpecId) {
        return workers.get(workSpecId);
    }

    public WorkRunner removeWorker(String workSpecId) {
        return workers.remove(workSpecId);
    }
}
