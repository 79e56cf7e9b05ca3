package app.api.callback;

import app.analytics.LiveDataCallback;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.LearningPathModels;

import retrofit2.Call;
import retrofit2.Response;

/** Marks the learning path with whether it was served from the network. */
public final class LearningPathCallback extends LiveDataCallback<ApiResponse<LearningPathModels.Path>> {

    public LearningPathCallback(final MutableLiveData liveData) {
        super(liveData);
    }

    @Override
    public void onResponse(
            @NonNull final Call<ApiResponse<LearningPathModels.Path>> call,
            @NonNull final Response<ApiResponse<LearningPathModels.Path>> response
    ) {
        // The flag is set before passing to the base class so observers see it along with the
        // data.
        if (response.isSuccessful()
                && response.body() != null
                && response.body().data != null) {
            // A missing network response means the body was served from the cache.
            response.body().data.fromNetwork = response.raw()
                    .networkResponse() != null;
        }
        // The base class delivers every response, including ones left unmarked.
        super.onResponse(call, response);
    }
}
