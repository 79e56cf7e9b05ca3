package app.network;

import U4.n_2;
import U4.q_2;
import U4.u_2;

import androidx.lifecycle.z_2;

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
    public static final n_2 gson = new n_2();
    public final z_2 callback;

    public StudyNextCallback(final z_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(final Call<ApiResponse<StudyModels.StudyNext>> call,
                                 final Response<ApiResponse<StudyModels.StudyNext>> response) {
        final ApiResponse<StudyModels.StudyNext> body = response.body();
        // Success requires both HTTP success and a successful envelope with non-null data.
        if (response.isSuccessful() && body != null && body.isSuccessful() && body.data != null) {
            this.callback.i(StudyRequestResult.success(body.data));
            return;
        }
        // The error body is parsed only when the decoded body carries no error of its own.
        final ApiErrorEnvelope envelope = body == null || body.error == null
                ? ApiErrors.parseErrorEnvelope(response.errorBody())
                : null;
        final ApiError body_error = body == null ? null : body.error;
        final ApiError error = body_error != null
                ? body_error
                : envelope != null ? envelope.error : null;
        final String errorCode = error != null ? error.code : null;
        // A 2xx response with no usable data or error code is reported as 502.
        final int statusCode = response.isSuccessful() && errorCode == null ? 502 : response.code();
        LearningPathModels.CurrentSession activeSession = null;
        // For this code, the error details are converted into a CurrentSession so the caller can
        // resume it.
        if ("active_session_exists".equals(errorCode) && error != null && error.details != null) {
            try {
                // Turn the details map into a JSON tree and read it back as a CurrentSession
                final Map<String, Object> details = error.details;
                final X4.n_2 treeWriter = new X4.n_2();
                gson.k(details, details.getClass(), treeWriter);
                final q_2 tree = treeWriter.Y0();
                final Object parsed = tree == null
                        ? null
                        : gson.b(new X4.l_2(tree), new b5.a_2<>(LearningPathModels.CurrentSession.class));
                activeSession = (LearningPathModels.CurrentSession) W4.d_2.m(LearningPathModels.CurrentSession.class)
                        .cast(parsed);
            } catch (final RuntimeException ignored) {
            }
        }
        this.callback.i(StudyRequestResult.httpFailure(
                statusCode,
                errorCode,
                activeSession));
    }

    @Override
    public final void onFailure(final Call<ApiResponse<StudyModels.StudyNext>> call, final Throwable t) {
        // Cancelled calls report nothing to the callback.
        if (call.isCanceled()) {
            return;
        }
        // The u_2 and c5.c_2 failures, and non-IO errors, are reported as 502; other IOExceptions
        // count as network failures.
        this.callback.i(t instanceof u_2 || t instanceof c5.c_2
                ? StudyRequestResult.httpFailure(502, null)
                : t instanceof IOException ? StudyRequestResult.networkFailure() : StudyRequestResult.httpFailure(502, null));
    }
}
