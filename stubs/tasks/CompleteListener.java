// Stand-in for play-services-tasks' OnCompleteListener as the code implements it (raw type).
package tasks;

import com.google.android.gms.tasks.Task;

public interface CompleteListener {
    void onComplete(Task<?> task);
}
