/*
 * Delivers a subscription status reply to LiveData in one of two forms chosen by mode. Mode 1
 * stores the status in SessionCache.subscriptionStatus and posts it. It posts null instead when
 * the status is not 2xx, the body is missing, or its data is null. Mode 0 and any other value post
 * a Boolean that is true exactly for a 2xx status. Failures mirror this: null for mode 1, false
 * otherwise.
 */
package app.api.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.model.SubscriptionStatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubscriptionCallback implements Callback<ApiResponse<SubscriptionStatusResponse>> {

    /**
     * Decides the posted type: mode 1 needs a LiveData of SubscriptionStatusResponse, every other
     * mode one of Boolean.
     */
    private final int mode;
    private final MutableLiveData liveData;

    public SubscriptionCallback(final MutableLiveData liveData, final int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(@NonNull Call<ApiResponse<SubscriptionStatusResponse>> call,
                           @NonNull Response<ApiResponse<SubscriptionStatusResponse>> resp) {
        switch (mode) {
            case 0:
            final boolean success = resp.isSuccessful();
            liveData.postValue(success);
                break;
            case 1:
            if (resp.isSuccessful() && (resp.body() != null) && (resp.body().data != null)) {
                // The cache is written before posting and only on success; an unusable reply
                // leaves the previously cached status in place.
                SessionCache.subscriptionStatus = resp.body().data;
                liveData.postValue(resp.body().data);
            } else {
                liveData.postValue(null);
            }
                break;
            default:
            final boolean success2 = resp.isSuccessful();
            liveData.postValue(success2);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ApiResponse<SubscriptionStatusResponse>> call,
                          @NonNull Throwable t) {
        switch (mode) {
            case 0:
            liveData.postValue(false);
                break;
            case 1:
            // SessionCache is left untouched on failure as well, so observers get null while the
            // cache keeps its old status.
            liveData.postValue(null);
                break;
            default:
            liveData.postValue(false);
        }
    }
}
