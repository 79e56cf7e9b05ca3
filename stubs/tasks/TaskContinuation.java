// Stand-in for play-services-tasks' Continuation as the code implements it (raw type).
package tasks;

import com.google.android.gms.tasks.Task;

public interface TaskContinuation {
    Object then(Task<?> task);
}
