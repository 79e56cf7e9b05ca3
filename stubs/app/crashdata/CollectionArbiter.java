// Stand-in for Firebase Crashlytics (not served on Maven Central): DataCollectionArbiter; collection is
// on unless set otherwise, and both tasks are done at once.
package app.crashdata;

import app.firebasecore.CoreApp;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CollectionArbiter {
    public final Object lock = new Object();
    public final Object dataCollectionSource;
    public final Object explicitSource;
    public final CoreApp app;

    public CollectionArbiter(CoreApp app) {
        this.app = app;
        // Crashlytics completes the automatic task only once collection is enabled.
        TaskCompletionSource<Object> automatic = new TaskCompletionSource<>();
        automatic.trySetResult(null);
        TaskCompletionSource<Object> explicit = new TaskCompletionSource<>();
        explicit.trySetResult(null);
        this.dataCollectionSource = automatic;
        this.explicitSource = explicit;
    }
}
