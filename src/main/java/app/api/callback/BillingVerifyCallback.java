/*
 * Turns the reply to a subscription receipt verification into a Boolean posted to LiveData. The
 * value is true exactly when the HTTP status is 2xx, and false for any other status or a transport
 * failure. The body is never read, so a 2xx carrying an unsuccessful payload still posts true. The
 * mode chosen at construction only decides whether telemetry is sent; mode 0 and every value other
 * than 1 behave the same.
 */
package app.api.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.SubscriptionStatusResponse;
import com.fenlenor.android.util.Telemetry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BillingVerifyCallback implements Callback<ApiResponse<SubscriptionStatusResponse>> {

    /**
     * Only mode 1 adds telemetry; every other value posts the same result without it.
     */
    private final int mode;
    /**
     * postValue is used throughout, so the result can be delivered from any thread.
     */
    private final MutableLiveData liveData;

    public BillingVerifyCallback(final MutableLiveData liveData, final int mode) {
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(@NonNull Call<ApiResponse<SubscriptionStatusResponse>> call,
                           @NonNull Response<ApiResponse<SubscriptionStatusResponse>> resp) {
        switch (mode) {
        case 0:
                final boolean success = resp.isSuccessful();
                liveData.postValue(success);
            break;
        case 1:
                // The event name comes from the same isSuccessful() check that picks the posted
                // value, e.g. a 409 reports billing_receipt_verify_failed with http_status 409 and
                // posts false.
                Telemetry.reportEvent(
                        resp.isSuccessful() ? "billing_receipt_verified" : "billing_receipt_verify_failed",
                        Telemetry.mapOf("http_status", resp.code())
                );
                final boolean success3 = resp.isSuccessful();
                liveData.postValue(success3);
            break;
        default:
                final boolean success2 = resp.isSuccessful();
                liveData.postValue(success2);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ApiResponse<SubscriptionStatusResponse>> call,
                          @NonNull Throwable t) {
        switch (mode) {
        case 0:
                liveData.postValue(false);
            break;
        case 1:
                // Only mode 1 reports the throwable; the other modes drop it and post false.
                Telemetry.reportError("billing_verify_backend_network_failure", t);
                liveData.postValue(false);
            break;
        default:
                liveData.postValue(false);
        }
    }
}
