// Stand-in for the continuation Firebase Messaging chains after a task (not served): the finished task
// is passed on unchanged.
package continuations;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class HolderContinuation implements Continuation<Object, Task<Object>> {
    public final int kind;
    public final Object holder;

    public HolderContinuation(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        return task;
    }
}
