/*
 * Drives the first load of the referral screen. A usable hub reply goes straight to
 * ReferralActivity.onDataLoaded. Anything else falls back to one legacy request: an HTTP error, a
 * false status, an empty data field or a transport failure. The dead-activity check comes first on
 * both paths, so no fallback is sent for a closed screen.
 */
package app.handlers;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.ReferralHubData;
import com.fenlenor.android.view.activity.ReferralActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the referral hub. Fresh hub data goes to onDataLoaded as not cached; when the hub can't be
 * had, the legacy referral endpoint is asked instead, and ReferralLegacyCallback maps its answer.
 */
public final class ReferralHubLoadCallback implements Callback<ApiResponse<ReferralHubData>> {

    public final ReferralActivity activity;

    public ReferralHubLoadCallback(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse<ReferralHubData>> call, Response<ApiResponse<ReferralHubData>> response) {
        if (ReferralActivity.isActivityDead(activity)) {
            return;
        }
        ApiResponse<ReferralHubData> body = response.body();
        if (response.isSuccessful() && body != null && body.status && body.data != null) {
            activity.onDataLoaded(body.data, false);
            return;
        }
        loadLegacy();
    }

    @Override
    public void onFailure(Call<ApiResponse<ReferralHubData>> call, Throwable t) {
        if (ReferralActivity.isActivityDead(activity)) {
            return;
        }
        loadLegacy();
    }

    public void loadLegacy() {
        // The fallback goes out on the activity's own api, and a fresh ReferralLegacyCallback
        // handles its answer.
        activity.api.getLegacyHeartReferral().enqueue(new ReferralLegacyCallback(activity));
    }
}
