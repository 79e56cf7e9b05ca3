/*
 * Handles the reply to a grade levels request and writes it into LiveData on holder.viewModel. A
 * reply counts only when all of these hold: the HTTP status is 2xx, the body exists, its success
 * flag is true, and data.grade_levels is non-null. Such a list is set on gradeLevels. Any other
 * reply, and any transport failure, logs the cause and sets errorMessage instead.
 */
package app.api.callback;

import app.match.GradeLevelsHolder;

import androidx.annotation.NonNull;

import com.fenlenor.android.model.GradeLevelsResponse;

import io.sentry.android.core.SentryLogcatAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Delivers the grade levels list, or an error message, to the view model. */
public final class GradeLevelsCallback implements Callback<GradeLevelsResponse> {

    /**
     * Provides the view model whose LiveData get the list or the error.
     */
    private final GradeLevelsHolder holder;

    public GradeLevelsCallback(final GradeLevelsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(
            @NonNull final Call<GradeLevelsResponse> call,
            @NonNull final Response<GradeLevelsResponse> response
    ) {
        // Evaluated left to right, so body() and data are only read once known non-null; a false
        // success flag in a 2xx body still counts as an error.
        if (response.isSuccessful()
                && response.body() != null
                && response.body().success == true
                && response.body().data != null
                && response.body().data.grade_levels != null) {
            // setValue requires the main thread, which is where Retrofit's default Android
            // executor delivers this callback.
            holder.viewModel.gradeLevels.setValue(response.body().data.grade_levels);
        } else {
            // The code logged is the HTTP status, so a 2xx that failed the body checks still logs
            // its 2xx value.
            SentryLogcatAdapter.e("API_GRADES", "Server error: " + response.code());
            holder.viewModel.errorMessage.setValue("\u062e\u0637\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0645\u0642\u0627\u0637\u0639 \u0627\u0632 \u0633\u0631\u0648\u0631");
        }
    }

    @Override
    public void onFailure(
            @NonNull final Call<GradeLevelsResponse> call,
            @NonNull final Throwable t
    ) {
        // The same throwable message is logged and appended to the shown text; a null message
        // appears as null.
        SentryLogcatAdapter.e("API_GRADES", "onFailure: " + t.getMessage());
        holder.viewModel.errorMessage.setValue("\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f: " + t.getMessage());
    }
}
