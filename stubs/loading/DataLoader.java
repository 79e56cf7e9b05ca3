// Stand-in for Google datatransport's WorkInitializer (datatransport is not served on Maven
// Central): the parts it needs to schedule pending uploads when the runtime starts.
package loading;

import java.util.concurrent.Executor;

import queue.QueueHandle;
import resource.ResourceHolder;

public final class DataLoader {
    public final Executor executor;
    public final ResourceHolder store;
    public final LoadCallback scheduler;
    public final QueueHandle guard;

    public DataLoader(Executor executor, ResourceHolder store, LoadCallback scheduler, QueueHandle guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
