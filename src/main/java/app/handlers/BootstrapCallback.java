package app.handlers;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.view.activity.SupportRequestActivity;

import app.dispatch.TaskRunnable;

/**
 * Retrofit callback for the support bootstrap request: applies a successful
 * result to the activity and hands it on to the activity's executor.
 */
public final class BootstrapCallback implements retrofit2.Callback {

    public final SupportRequestActivity activity;

    public BootstrapCallback(SupportRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        // Only a successful HTTP reply with status true and non-null data is applied; anything
        // else keeps what is already shown.
        if (response.isSuccessful() && response.body() != null
                && ((ApiResponse) response.body()).status
                && ((ApiResponse) response.body()).data != null) {
            SupportModels.Bootstrap bootstrap = (SupportModels.Bootstrap) ((ApiResponse) response.body()).data;
            activity.renderBootstrap(bootstrap);
            // Extra work on the result is handed to the activity's executor, off the callback
            // thread.
            activity.executor.execute(new TaskRunnable(this, 6, bootstrap));
        }
    }

    /**
     * Failures are dropped; the cached or default bootstrap stays on screen.
     */
    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        // nothing to do
    }
}
