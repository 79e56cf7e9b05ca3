/*
 * Handles the reply to an academic fields request and writes the outcome into LiveData on
 * holder.viewModel. A reply is usable only when all of these hold: the HTTP status is 2xx, the
 * body exists, its success flag is true, and data.academic_fields is non-null. A usable list is
 * set on academicFields. Any other reply, and any transport failure, logs the cause through
 * SentryLogcatAdapter and sets errorMessage instead, so each call changes exactly one of the two
 * values.
 */
package app.api.callback;

import app.match.AcademicFieldsHolder;

import androidx.annotation.NonNull;

import com.fenlenor.android.model.AcademicFieldsResponse;

import io.sentry.android.core.SentryLogcatAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Delivers the academic fields list, or an error message, to the view model. */
public final class AcademicFieldsCallback implements Callback<AcademicFieldsResponse> {

    /**
     * Supplies the view model whose LiveData receive the result; the callback holds no other
     * state.
     */
    private final AcademicFieldsHolder holder;

    public AcademicFieldsCallback(final AcademicFieldsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(
            @NonNull final Call<AcademicFieldsResponse> call,
            @NonNull final Response<AcademicFieldsResponse> response
    ) {
        // The checks short-circuit left to right, so body() is dereferenced only after it is known
        // to be non-null; a 2xx whose body has success false still takes the error branch.
        if (response.isSuccessful()
                && response.body() != null
                && response.body().success == true
                && response.body().data != null
                && response.body().data.academic_fields != null) {
            // setValue, not postValue, relies on Retrofit's default Android executor running this
            // callback on the main thread.
            holder.viewModel.academicFields.setValue(response.body().data.academic_fields);
        } else {
            // The status is logged even when only the body checks failed, e.g. a 200 with null
            // academic_fields logs "Server error: 200".
            SentryLogcatAdapter.e("API_FIELDS", "Server error: " + response.code());
            holder.viewModel.errorMessage.setValue("\u062e\u0637\u0627\u06cc \u062f\u0631\u06cc\u0627\u0641\u062a \u0631\u0634\u062a\u0647\u200c\u0647\u0627 \u0627\u0632 \u0633\u0631\u0648\u0631");
        }
    }

    @Override
    public void onFailure(
            @NonNull final Call<AcademicFieldsResponse> call,
            @NonNull final Throwable t
    ) {
        SentryLogcatAdapter.e("API_FIELDS", "onFailure: " + t.getMessage());
        // The throwable's message is appended to the shown text; a throwable without a message
        // appends the text null.
        holder.viewModel.errorMessage.setValue("\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f: " + t.getMessage());
    }
}
