/*
 * Fetches a study rationale and passes it, or null, to an ActionCallback, so the caller gets
 * exactly one delivery per call.
 */
package app.api.callback;

import app.handlers.ActionCallback;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.HomeBootstrapResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StudyRationaleCallback implements Callback<ApiResponse<HomeBootstrapResponse.StudyRationale>> {
	public final HomeRepository repository;
	public final ActionCallback callback;
	public final String key;
	
	public StudyRationaleCallback(HomeRepository repository, ActionCallback callback, String key) {
		this.repository = repository;
		this.callback = callback;
		this.key = key;
	}
	
	@Override
	public void onResponse(Call<ApiResponse<HomeBootstrapResponse.StudyRationale>> call, Response<ApiResponse<HomeBootstrapResponse.StudyRationale>> response) {
		// Data is delivered only if key is still the current profile and both HTTP and body report
		// success; even then the data itself may be null.
		HomeBootstrapResponse.StudyRationale rationale = repository.isCurrentProfile(key) && response.isSuccessful()
	 && response.body() != null && response.body().isSuccessful() ? response.body().data : null;
		callback.deliver(rationale);
	}
	
	@Override
	public void onFailure(Call<ApiResponse<HomeBootstrapResponse.StudyRationale>> call, Throwable t) {
		// Failures look the same to the caller as an empty or rejected reply.
		callback.deliver(null);
	}
}
