/*
 * Retrofit callback for the study-next request that publishes at most one StudyRequestResult per
 * call to a MutableLiveData. The result is a success with the data, an HTTP failure with status,
 * error code and possibly an active session, or a network failure. The error comes from the parsed
 * response body first, and only otherwise from the raw error body via ApiErrors. It calls
 * setValue, which LiveData allows only on the main thread, so it relies on the main-thread
 * callback executor that RetrofitProvider sets.
 */
package app.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiError;
import com.fenlenor.android.model.ApiErrorEnvelope;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.StudyModels;
import com.fenlenor.android.model.StudyRequestResult;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StudyNextCallback implements Callback<ApiResponse<StudyModels.StudyNext>> {
    public static final Gson gson = new Gson();
    public final MutableLiveData callback;

    public StudyNextCallback(final MutableLiveData callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(final Call<ApiResponse<StudyModels.StudyNext>> call,
                                 final Response<ApiResponse<StudyModels.StudyNext>> response) {
        final ApiResponse<StudyModels.StudyNext> body = response.body();
        // Success requires all four: a 2xx status, a body, the body's own success flag, and
        // non-null data. Anything else falls through to the failure path.
        if (response.isSuccessful() && body != null && body.isSuccessful() && body.data != null) {
            this.callback.setValue(StudyRequestResult.success(body.data));
            return;
        }
        // For a non-2xx response there is no parsed body, so the error body is parsed. For a 2xx
        // response without an error, the error body is normally absent and envelope stays null.
        final ApiErrorEnvelope envelope = body == null || body.error == null
                ? ApiErrors.parseErrorEnvelope(response.errorBody())
                : null;
        final ApiError body_error = body == null ? null : body.error;
        final ApiError error = body_error != null
                ? body_error
                : envelope != null ? envelope.error : null;
        final String errorCode = error != null ? error.code : null;
        // A 2xx response that still failed without an error code is reported as 502; otherwise the
        // real status is kept. For example, a 200 with null data and no error gives 502, while a
        // 4xx keeps its own status.
        final int statusCode = response.isSuccessful() && errorCode == null ? 502 : response.code();
        LearningPathModels.CurrentSession activeSession = null;
        // Only active_session_exists carries a session. Any runtime failure while binding the
        // details leaves activeSession null, so the failure result is still published.
        if ("active_session_exists".equals(errorCode) && error != null && error.details != null) {
            try {
                // Turn the details map into a JSON tree and read it back as a CurrentSession
                final Map<String, Object> details = error.details;
                final com.google.gson.internal.bind.JsonTreeWriter treeWriter = new com.google.gson.internal.bind.JsonTreeWriter();
                gson.toJson(details, details.getClass(), treeWriter);
                final JsonElement tree = treeWriter.get();
                final Object parsed = tree == null
                        ? null
                        : gson.fromJson(new com.google.gson.internal.bind.JsonTreeReader(tree), com.google.gson.reflect.TypeToken.get(LearningPathModels.CurrentSession.class));
                // Primitives.wrap returns a non-primitive class unchanged, so this acts as a plain
                // checked cast to CurrentSession.
                activeSession = (LearningPathModels.CurrentSession) com.google.gson.internal.Primitives.wrap(LearningPathModels.CurrentSession.class)
                        .cast(parsed);
            } catch (final RuntimeException ignored) {
            }
        }
        this.callback.setValue(StudyRequestResult.httpFailure(
                statusCode,
                errorCode,
                activeSession));
    }

    @Override
    public final void onFailure(final Call<ApiResponse<StudyModels.StudyNext>> call, final Throwable t) {
        // A cancelled call publishes nothing, so observers keep their last value.
        if (call.isCanceled()) {
            return;
        }
        // JSON parse failures (JsonParseException, MalformedJsonException), and non-IO errors, are reported as 502; other IOExceptions
        // count as network failures.
        this.callback.setValue(t instanceof JsonParseException || t instanceof com.google.gson.stream.MalformedJsonException
                ? StudyRequestResult.httpFailure(502, null)
                : t instanceof IOException ? StudyRequestResult.networkFailure() : StudyRequestResult.httpFailure(502, null));
    }
}
