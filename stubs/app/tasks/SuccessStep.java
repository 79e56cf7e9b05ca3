// Stand-in for a success continuation as the decompiled code names it: maps a result to a next task.
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface SuccessStep {
    Task<?> transform(Object result);
}
