/*
 * Retrofit callback for submitting a support request from SupportRequestActivity. Both outcomes
 * first clear the activity's submitting state. A successful HTTP response whose body has status
 * true shows a confirmation toast, opens SupportTicketsActivity and finishes the request screen;
 * any other response shows ApiErrors' message for it with a fixed fallback, and a network failure
 * shows a fixed connection message.
 */
package app.handlers;

import android.content.Intent;

import app.network.ApiErrors;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.SupportRequestActivity;
import com.fenlenor.android.view.activity.SupportTicketsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SupportRequestCallback implements Callback {
    public final SupportRequestActivity activity;

    public SupportRequestCallback(SupportRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        SupportRequestActivity targetActivity = activity;
        final SupportRequestActivity activity = targetActivity;
        // Submitting is cleared before either branch, so the form is usable again even when the
        // response is an error.
        targetActivity.setSubmitting(false);
        // HTTP success alone is not enough: a null body or a body with status false goes to the
        // error branch.
        if (response.isSuccessful()
                && response.body() != null
                && ((ApiResponse) response.body()).status) {
            AppUtils.postMainToast(activity, 
                    "\u062f\u0631\u062e\u0648\u0627\u0633\u062a\u062a \u062b\u0628\u062a \u0634\u062f\u061b \u067e\u0627\u0633\u062e \u0631\u0627 \u0627\u0632 \u0628\u062e\u0634 \u062f\u0631\u062e\u0648\u0627\u0633\u062a\u200c\u0647\u0627\u06cc \u0645\u0646 \u0645\u06cc\u200c\u0628\u06cc\u0646\u06cc.");
            // FLAG_ACTIVITY_CLEAR_TOP reuses a tickets screen already in the back stack and
            // removes the activities above it instead of stacking another copy.
            Intent intent = new Intent(activity, SupportTicketsActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            AppUtils.postMainToast(activity, 
                    ApiErrors.getErrorMessage(
                            response,
                            "\u0627\u0631\u0633\u0627\u0644 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f. \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646."
                    ));
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        SupportRequestActivity targetActivity = activity;
        final SupportRequestActivity activity = targetActivity;
        // The submitting state is cleared here too, so a network failure also lets the user try
        // again.
        targetActivity.setSubmitting(false);
        AppUtils.postMainToast(activity, 
                "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f. \u0644\u0637\u0641\u0627\u064b \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f \u0648 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f."
        );
    }
}
