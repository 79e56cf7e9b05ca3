/*
 * Takes the reply of a Retrofit attribution call. Only when kind is 17 and the call succeeded with
 * a body does it pass the whole reply to HomeRepository.persistAttributionContext and then run
 * onStored. A failed call is sent to Telemetry or only logged, depending on reportErrors, whatever
 * the kind.
 */
package app.callbacks;

import android.util.Log;

import app.api.callback.HomeRepository;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.MarketingAttributionResponse;
import com.fenlenor.android.util.Telemetry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Repository call callback; kind 17 handles a marketing attribution reply: the attribution
 * context it returns is stored and then the caller's follow-up runs.
 */
public final class ApiCallback implements Callback<ApiResponse<MarketingAttributionResponse>> {
    /**
     * Only the value 17 makes onResponse act; with any other value a successful reply is left
     * unused.
     */
    public final int kind;
    public final HomeRepository repository;
    public final Runnable onStored;
    /** Whether a failed call is reported as an app error rather than only logged. */
    public final boolean reportErrors;

    public ApiCallback(int kind, HomeRepository repository, Runnable onStored, boolean reportErrors) {
        this.kind = kind;
        this.repository = repository;
        this.onStored = onStored;
        this.reportErrors = reportErrors;
    }

    @Override
    public void onResponse(Call<ApiResponse<MarketingAttributionResponse>> call, Response<ApiResponse<MarketingAttributionResponse>> response) {
        // Only an accepted reply is stored; a rejected one is sent again on the next occasion.
        if (kind == 17 && response.isSuccessful() && response.body() != null) {
            HomeRepository.persistAttributionContext(repository, response.body());
            // onStored may be null. It runs after the context is stored, so the follow-up can read
            // it, and it never runs for a rejected or empty reply.
            if (onStored != null) onStored.run();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<MarketingAttributionResponse>> call, Throwable t) {
        if (reportErrors) {
            Telemetry.reportError("attribution_failed", t);
        } else {
            Log.w("Attribution", "attribution call failed", t);
        }
    }
}
