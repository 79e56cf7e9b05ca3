/*
 * Turns a subscription history reply into a LiveData value whose type depends on mode. Mode 0
 * posts a Boolean that is true exactly for a 2xx status. Every other mode posts body.data as a
 * SubscriptionHistoryResponse, or null. Failures post false in mode 0 and null otherwise, so
 * observers get the same type whether the call succeeds or fails.
 */
package app.api.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.SubscriptionHistoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared LiveData callback: mode 0 reports whether the call succeeded, other modes deliver the
 * subscription history.
 */
public final class ModeResultCallback implements Callback<ApiResponse<SubscriptionHistoryResponse>> {

    /**
     * Fixed at construction; the LiveData given must hold Boolean for mode 0 and
     * SubscriptionHistoryResponse for any other mode.
     */
    private final int mode;
    private final MutableLiveData liveData;

    public ModeResultCallback(final MutableLiveData liveData, final int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(@NonNull Call<ApiResponse<SubscriptionHistoryResponse>> call,
                           @NonNull Response<ApiResponse<SubscriptionHistoryResponse>> resp) {
        switch (mode) {
            case 0:
            final boolean success = resp.isSuccessful();
            liveData.postValue(success);
                break;
            default:
            // Only the status and body presence are checked; body.data is passed on as it is, so a
            // 2xx body with null data also posts null.
            final SubscriptionHistoryResponse body = resp.isSuccessful() && (resp.body() != null)
                    ? resp.body().data
                    : null;
            liveData.postValue(body);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ApiResponse<SubscriptionHistoryResponse>> call,
                          @NonNull Throwable t) {
        switch (mode) {
            case 0:
            liveData.postValue(false);
                break;
            default:
            // A failed history load posts null, the same value as an unusable reply.
            liveData.postValue(null);
        }
    }
}
