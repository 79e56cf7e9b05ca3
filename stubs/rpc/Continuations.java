// Stand-in for Firebase Messaging's rpc continuations (not served): BUNDLE_RESULT passes the reply
// bundle on as the task's result.
package rpc;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class Continuations {
    public static final Continuation<Object, Task<Object>> BUNDLE_RESULT = new Continuation<Object, Task<Object>>() {
        @Override
        public Task<Object> then(Task<Object> task) {
            return task;
        }
    };

    private Continuations() {
    }
}
