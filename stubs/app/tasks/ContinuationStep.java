// Stand-in for a task continuation as the decompiled code names it: runs when a task completes.
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface ContinuationStep {
    Object onTaskComplete(Task<?> task);
}
