// Stand-in for Firebase Crashlytics (not served on Maven Central): small callbacks: kind 25 logs how the
// start-up task ended, kind 26 is told a deferred component arrived.
package app.callbacks;

import android.util.Log;

import app.deferred.ProviderHandler;
import app.deferred.ProviderHolder;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class Callbacks implements Continuation<Object, Object>, ProviderHandler {
    public final int kind;

    public Callbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Task<Object> task) {
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException());
        }
        return null;
    }

    @Override
    public void onNativeAvailable(ProviderHolder holder) {
        Log.d("FirebaseCrashlytics", "Deferred component is now available.");
    }
}
