/*
 * Fills an exam view model with the provider list from the exam-availability endpoint, or with a
 * fixed retry message on error. The holder's matches() check guards every write to the view model,
 * so a reply for a view model that no longer matches is dropped after logging.
 */
package app.api.callback;

import com.fenlenor.android.model.ExamAvailabilityResponse;

import app.match.ExamViewModel;
import app.match.ExamViewModelHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExamAvailabilityCallback implements Callback<ExamAvailabilityResponse> {
	public final ExamViewModelHolder viewModel;
	
	public ExamAvailabilityCallback(ExamViewModelHolder vm) {
		viewModel = vm;
	}
	
	@Override
	public void onResponse(Call<ExamAvailabilityResponse> call, Response<ExamAvailabilityResponse> response) {
		ExamViewModel vm = viewModel.owner;
		// Any missing piece, including success false or a null provider list on an HTTP 200, falls
		// to the error branch, whose log then shows the HTTP code.
		if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null && response.body().data.providers != null) {
			List<ExamAvailabilityResponse.Provider> exams = response.body().data.providers;
			if (viewModel.matches()) {
				vm.exams.setValue(exams != null ? exams : new ArrayList<>());
				// errorMessage is left as it was on success; only the list and the loading flag
				// change.
				vm.loading.setValue(false);
			}
		} else {
			io.sentry.android.core.SentryLogcatAdapter.e("API_EXAMS", "Server error: " + response.code());
			if (viewModel.matches()) {
				vm.errorMessage.setValue("دریافت آزمون‌ها انجام نشد. برای تلاش دوباره بزن.");
				vm.loading.setValue(false);
			}
		}
	}
	
	@Override
	public void onFailure(Call<ExamAvailabilityResponse> call, Throwable t) {
		io.sentry.android.core.SentryLogcatAdapter.e("API_EXAMS", "onFailure: " + t.getMessage());
		t.getMessage();
		if (viewModel.matches()) {
			ExamViewModel vm = viewModel.owner;
			vm.errorMessage.setValue("دریافت آزمون‌ها انجام نشد. برای تلاش دوباره بزن.");
			vm.loading.setValue(false);
		}
	}
}
