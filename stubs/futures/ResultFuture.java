// Stand-in for WorkManager's ListenableFuture type (internal futures): a result that can be waited for.
package futures;

import java.util.concurrent.ExecutionException;

public interface ResultFuture {
    Object get() throws InterruptedException, ExecutionException;
}
