// Stand-in for Crashlytics' merged task continuation (not served; TypedDelegate names it TaggedCallback): kind 28 runs the job it holds
// once the previous task in the chain has ended.
package crashes;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public class JobContinuation implements Continuation<Object, Task<Object>> {
    public final int kind;
    public final Object target;

    public JobContinuation(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Task<Object> then(Task<Object> previous) throws Exception {
        return ((Callable<Task<Object>>)target).call();
    }
}
