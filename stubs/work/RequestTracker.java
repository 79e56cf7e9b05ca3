// Stand-in for WorkManager's request tracking (an internal of work-runtime): the future of the
// request's result.
package work;

import futures.SettableResult;

public final class RequestTracker {
    public final SettableResult resultFuture = new SettableResult();
}
