/*
 * Reports to a ResultListener whether the server accepted a decision-feedback submission. The
 * answer is false unless the user id captured at request time still matches the signed-in user.
 */
package app.api.callback;

import app.session.StudentSession;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.HomeBootstrapResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DecisionFeedbackCallback implements Callback<ApiResponse<HomeBootstrapResponse.DecisionFeedback>> {
	public final HomeRepository repository;
	public final String expected;
	public final ResultListener callback;
	
	public DecisionFeedbackCallback(HomeRepository repository, String expected, ResultListener callback) {
		this.repository = repository;
		this.expected = expected;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(Call<ApiResponse<HomeBootstrapResponse.DecisionFeedback>> call, Response<ApiResponse<HomeBootstrapResponse.DecisionFeedback>> response) {
		// This is checked first so that a reply arriving after a user switch reports false even if
		// the server accepted it; for example, expected "u1" while the session now holds "u2"
		// gives false.
		boolean current = expected.equals(StudentSession.getUserId(repository.appContext));
		ApiResponse<HomeBootstrapResponse.DecisionFeedback> body = response.body();
		boolean accepted = current && response.isSuccessful() && body != null && body.isSuccessful()
	 && body.data != null && body.data.accepted;
		callback.onResult(accepted);
	}
	
	@Override
	public void onFailure(Call<ApiResponse<HomeBootstrapResponse.DecisionFeedback>> call, Throwable t) {
		// Network or conversion failures report false, the same as a rejection.
		callback.onResult(false);
	}
}
