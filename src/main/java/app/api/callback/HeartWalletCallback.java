/*
 * Loads the heart wallet and publishes it through a LiveData, posting null on any error. The
 * ClientInfo readiness check runs first; when it fails the reply is ignored and nothing is posted,
 * so observers keep their old value.
 */
package app.api.callback;

import app.analytics.ClientInfo;
import app.home.DispatchConsumer;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.HeartWallet;
import com.fenlenor.android.model.HeartWalletData;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.HomeHeaderStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HeartWalletCallback implements Callback<ApiResponse<HeartWalletData>> {
	public final HomeRepository repository;
	public final ClientInfo policy;
	public final androidx.lifecycle.MutableLiveData result;
	
	public HeartWalletCallback(HomeRepository repository, ClientInfo policy, androidx.lifecycle.MutableLiveData result) {
		this.repository = repository;
		this.policy = policy;
		this.result = result;
	}
	
	@Override
	public void onResponse(Call<ApiResponse<HeartWalletData>> call, Response<ApiResponse<HeartWalletData>> response) {
		if (!policy.isReady(repository.appContext)) {
			return;
		}
		if (response.isSuccessful() && response.body() != null && response.body().data != null
	 && response.body().data.wallet != null) {
			HeartWallet heartWallet = response.body().data.wallet;
			// The received wallet is handed to the main thread through HomeHeaderStore instead of
			// being stored here directly.
			HomeHeaderStore.runOnMain(repository.appContext, policy, new DispatchConsumer(heartWallet, 3, policy));
			if (response.body().data.earnMethods != null) {
				// Overwritten only when present, so an earlier earn-method list survives a reply
				// without one.
				SessionCache.heartEarnMethods = response.body().data.earnMethods;
			}
			// Posts the value SessionCache holds at this moment, not the wallet parsed above.
			result.postValue(SessionCache.heartWallet);
		} else {
			result.postValue(null);
		}
	}
	
	@Override
	public void onFailure(Call<ApiResponse<HeartWalletData>> call, Throwable t) {
		result.postValue(null);
	}
}
