/*
 * Maps each reply of a practice or review call to a posted PracticeRequestResult: mapped data on
 * full success, otherwise an HTTP result with a status and error code, or a network result for an
 * I/O failure.
 */
package app.api.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.network.ApiErrors;

import com.fenlenor.android.model.ApiError;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.PracticeRequestResult;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes a practice or review session reply as a {@link PracticeRequestResult}: the mapper turns
 * the envelope's data into the result, and failures become the same HTTP or network results that
 * {@link PracticeReviewCallback} reports.
 */
public final class PracticeSessionCallback implements Callback {
    public final MutableLiveData liveData;
    public final Function mapper;

    public PracticeSessionCallback(MutableLiveData liveData, Function mapper) {
        this.liveData = liveData;
        this.mapper = mapper;
    }

    @Override
    public void onResponse(@NonNull final Call call, @NonNull final Response response) {
        final ApiResponse body = (ApiResponse) response.body();
        // Success needs a 2xx status, a body, an envelope marked successful and non-null data;
        // missing any one of them falls through.
        if (response.isSuccessful() && body != null && body.isSuccessful() && body.data != null) {
            liveData.postValue(mapper.apply(body.data));
            return;
        }
        final ApiError error = body == null ? null : body.error;
        // The envelope's error code wins; the code is parsed from the raw response only when the
        // envelope has no error.
        final String errorCode = error == null ? ApiErrors.getErrorCode(response) : error.code;
        // A 2xx reply without data or an error code still failed, so it reports 502.
        liveData.postValue(PracticeRequestResult.http(
                !response.isSuccessful() || errorCode != null ? response.code() : 502,
                errorCode));
    }

    @Override
    public void onFailure(@NonNull final Call call, @NonNull final Throwable throwable) {
        if (call.isCanceled()) {
            return;
        }
        // MalformedJsonException extends IOException, so it is tested before IOException to report
        // 502 rather than a network failure.
        liveData.postValue(throwable instanceof JsonParseException || throwable instanceof MalformedJsonException
                ? PracticeRequestResult.http(502, null)
                : throwable instanceof IOException
                        ? PracticeRequestResult.network()
                        : PracticeRequestResult.http(502, null));
    }
}
