/*
 * Retrofit callback for the subscription plans request that fans one reply out to two LiveData
 * streams. Each outcome posts to both streams exactly once, so an observer of either one always
 * hears back.
 */
package remote;

import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.SubscriptionPlansData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Delivers one subscription plans reply to two streams: the whole data (headline, weekly line)
 * and the plan list. A failed or empty reply posts null to the data stream and an empty list to
 * the plan list, so the screen leaves its loading state either way.
 */
public final class PlansCallback implements Callback<ApiResponse<SubscriptionPlansData>> {
    public final MutableLiveData dataLiveData;
    public final MutableLiveData plansLiveData;

    public PlansCallback(MutableLiveData dataLiveData, MutableLiveData plansLiveData) {
        this.dataLiveData = dataLiveData;
        this.plansLiveData = plansLiveData;
    }

    @Override
    public void onResponse(Call<ApiResponse<SubscriptionPlansData>> call, Response<ApiResponse<SubscriptionPlansData>> response) {
        ApiResponse<SubscriptionPlansData> body = response.body();
        // An HTTP error, a null body or a body without data all collapse to null. A 200 whose data
        // has a null plans list posts the data, and an empty list for the plans.
        SubscriptionPlansData data = response.isSuccessful() && body != null ? body.data : null;
        dataLiveData.postValue(data);
        // The plan stream never gets null, so its observers can iterate without a null check.
        // postValue works from any thread; if two posts land before the main thread runs,
        // observers see only the later one.
        plansLiveData.postValue(data != null && data.plans != null ? data.plans : new java.util.ArrayList<>());
    }

    @Override
    public void onFailure(Call<ApiResponse<SubscriptionPlansData>> call, Throwable t) {
        dataLiveData.postValue(null);
        plansLiveData.postValue(new java.util.ArrayList<>());
    }
}
