// Stand-in for Firebase Crashlytics (not served on Maven Central): Utils.race, the first of two tasks to succeed.
package app.crashworkers;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskRace {
    public static Task<Object> race(Task<?> first, Task<?> second) {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // A failing task never completes it here, unlike Crashlytics' race.
        first.addOnSuccessListener(source::trySetResult);
        second.addOnSuccessListener(source::trySetResult);
        return source.getTask();
    }
}
