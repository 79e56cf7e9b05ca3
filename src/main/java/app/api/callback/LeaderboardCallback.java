/*
 * Posts the leaderboard page data to LiveData when the reply is 2xx with a body whose data is
 * non-null. It posts null for every other reply and for any transport failure, so observers read
 * null as the sign that the page did not load. No success flag on the body is checked.
 */
package app.api.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.LeaderboardPageResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Publishes the leaderboard page data, or null when it could not be loaded. */
public final class LeaderboardCallback implements Callback<LeaderboardPageResponse> {

    /**
     * Raw MutableLiveData; postValue lets the value be set from any thread.
     */
    private final MutableLiveData liveData;

    public LeaderboardCallback(final MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onResponse(
            @NonNull final Call<LeaderboardPageResponse> call,
            @NonNull final Response<LeaderboardPageResponse> response
    ) {
        if (response.isSuccessful()
                && response.body() != null
                && response.body().data != null
                && response.body().data != null) {
            liveData.postValue(response.body().data);
        } else {
            liveData.postValue(null);
        }
    }

    @Override
    public void onFailure(
            @NonNull final Call<LeaderboardPageResponse> call,
            @NonNull final Throwable throwable
    ) {
        // Retrofit also calls onFailure for a cancelled call, which posts null too.
        liveData.postValue(null);
    }
}
