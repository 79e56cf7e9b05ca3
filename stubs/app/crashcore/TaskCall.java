// Stand-in for Firebase Crashlytics (not served on Maven Central): a deferred call that yields a task.
package app.crashcore;

public interface TaskCall {
    Object call();
}
