/*
 * Handles the due review items reply and, when it is usable, chains a second request. If the
 * session token still matches, it collects the review item IDs and calls createReviewSession.
 * PracticeSessionCallback then delivers that result to the same LiveData through a
 * ReviewToPracticeMapper. Every other outcome posts a PracticeRequestResult directly: 401 if the
 * session changed, 502 when no ID list could be collected, an empty-review result when none are
 * due, an HTTP result with an error code, or a network result for I/O failures. Cancelled calls
 * post nothing.
 */
package app.api.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiError;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.PracticeRequestResult;
import com.fenlenor.android.model.ReviewModels;
import com.fenlenor.android.util.ReviewItemUtils;

import app.network.ApiErrors;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fetches the due review items and starts a practice session for them. */
public final class PracticeReviewCallback implements Callback<ApiResponse<ReviewModels.Due>> {

    /**
     * Supplies the app context for the token check and the API used for the follow-up request.
     */
    private final HomeRepository manager;

    /**
     * Token captured when the request was built; it must still equal the current token before any
     * of the reply is used.
     */
    private final String sessionToken;

    private final MutableLiveData liveData;

    private final String decisionId;

    public PracticeReviewCallback(
            final HomeRepository manager,
            final String sessionToken,
            final MutableLiveData liveData,
            final String decisionId
    ) {
        this.manager = manager;
        this.sessionToken = sessionToken;
        this.liveData = liveData;
        this.decisionId = decisionId;
    }

    @Override
    public void onResponse(
            @NonNull final Call<ApiResponse<ReviewModels.Due>> requestCall,
            @NonNull final Response<ApiResponse<ReviewModels.Due>> response
    ) {
        // Reports authentication_required when the session changed since the request started.
        if (!sessionToken.equals(app.session.StudentSession.getToken(manager.appContext))) {
            // The body is not read at all, so a reply from an earlier session never starts a
            // practice session.
            liveData.postValue(PracticeRequestResult.http(401, "authentication_required"));
            return;
        }
        final ApiResponse<ReviewModels.Due> body = response.body();
        if (response.isSuccessful()
                && body != null
                && body.isSuccessful()
                && body.data != null) {
            // A null from collectReviewItemIds is reported as 502 with no error code, while an
            // empty list becomes an empty-review result.
            final ArrayList reviewItemIds = ReviewItemUtils.collectReviewItemIds(body.data.items);
            if (reviewItemIds == null) {
                liveData.postValue(PracticeRequestResult.http(502, null));
                return;
            }
            if (reviewItemIds.isEmpty()) {
                liveData.postValue(PracticeRequestResult.emptyReview());
                return;
            }
            final HashMap<String, Object> payload = new HashMap<>();
            // The session asks for at most 10 items with the collected IDs; decision_id is added
            // only when one was given, so the key is absent rather than null.
            payload.put("limit", 10);
            payload.put("review_item_ids", reviewItemIds);
            if (decisionId != null) {
                payload.put("decision_id", decisionId);
            }
            // The follow-up posts to the same liveData, so for a usable reply the final result
            // comes from PracticeSessionCallback, not from this class.
            manager.api.createReviewSession(payload).enqueue(
                    new PracticeSessionCallback(liveData, new ReviewToPracticeMapper(manager, 2)));
        } else {
            // The body's own error code wins; ApiErrors.getErrorCode reads one from the response
            // only when the body or its error is missing.
            final ApiError error = body == null ? null : body.error;
            final String errorCode = error == null ? ApiErrors.getErrorCode(response) : error.code;
            // A non-2xx keeps its status, e.g. 404; a 2xx with an error code keeps its status,
            // e.g. 200 with the code; a 2xx with no usable data and no code becomes 502.
            liveData.postValue(PracticeRequestResult.http(
                    !response.isSuccessful() || errorCode != null ? response.code() : 502,
                    errorCode
            ));
        }
    }

    @Override
    public void onFailure(@NonNull final Call<ApiResponse<ReviewModels.Due>> call, @NonNull final Throwable throwable) {
        // Cancellation posts nothing. The order of the tests below matters: Gson's
        // MalformedJsonException extends IOException, so it is caught by the first check and
        // reported as 502, not as a network failure.
        if (call.isCanceled()) {
            return;
        }
        // Only I/O errors other than JSON parse failures count as network failures;
        // everything else reports 502.
        liveData.postValue(throwable instanceof JsonParseException || throwable instanceof MalformedJsonException
                ? PracticeRequestResult.http(502, null)
                : throwable instanceof IOException
                        ? PracticeRequestResult.network()
                        : PracticeRequestResult.http(502, null));
    }
}
