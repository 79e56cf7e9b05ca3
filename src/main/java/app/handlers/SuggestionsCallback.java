/*
 * Handles the reply to one people search and refreshes DiscoverPeopleActivity's list from it. Each
 * search gets a number, and the activity's pendingCount holds the number of the latest one. show
 * compares the two before touching any state. An older reply that arrives after a newer search
 * therefore leaves the shimmer, the list and the loaded flag alone.
 */
package app.handlers;

import android.view.View;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.PeopleSearchData;
import com.fenlenor.android.view.activity.DiscoverPeopleActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of a people search on DiscoverPeopleActivity. generation is the search's number; an
 * answer to a search the user has typed past is dropped.
 */
public final class SuggestionsCallback implements Callback<ApiResponse<PeopleSearchData>> {
    public final DiscoverPeopleActivity activity;
    public final int generation;
    public final int mode;

    public SuggestionsCallback(DiscoverPeopleActivity activity, int generation, int mode) {
        this.activity = activity;
        this.generation = generation;
        this.mode = mode;
    }

    @Override
    public void onResponse(Call<ApiResponse<PeopleSearchData>> call, Response<ApiResponse<PeopleSearchData>> response) {
        ApiResponse<PeopleSearchData> body = response.body();
        // HTTP errors, a missing body and null data are all shown as no results.
        show(response.isSuccessful() && body != null && body.data != null ? body.data : null);
    }

    @Override
    public void onFailure(Call<ApiResponse<PeopleSearchData>> call, Throwable t) {
        show(null);
    }

    private void show(PeopleSearchData data) {
        if (generation != activity.pendingCount) return;
        activity.views.shimmerLayout.stopShimmer();
        activity.views.shimmerLayout.setVisibility(View.GONE);
        // The list is cleared before adding. An empty or failed reply therefore shows an empty
        // list with loaded set, never the previous results.
        activity.people.clear();
        if (data != null && data.items != null) activity.people.addAll(data.items);
        activity.loaded = true;
        activity.showPeople();
    }
}
