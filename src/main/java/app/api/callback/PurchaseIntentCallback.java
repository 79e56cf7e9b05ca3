/*
 * Creates a payment intent for planKey and reports a telemetry event for success, HTTP failure or
 * network failure. It posts the intent data, or null on any failure, to the result LiveData.
 */
package app.api.callback;

import app.network.ApiErrors;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.PurchaseIntentData;
import com.fenlenor.android.util.Telemetry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PurchaseIntentCallback implements Callback<ApiResponse<PurchaseIntentData>> {
	public final String planKey;
	public final androidx.lifecycle.MutableLiveData result;
	
	public PurchaseIntentCallback(String planKey, androidx.lifecycle.MutableLiveData result) {
		this.planKey = planKey;
		this.result = result;
	}
	
	@Override
	public void onResponse(Call<ApiResponse<PurchaseIntentData>> call, Response<ApiResponse<PurchaseIntentData>> response) {
		// Success needs only HTTP 2xx and non-null data; the body's own success flag is not
		// checked here.
		if (response.isSuccessful() && response.body() != null && response.body().data != null) {
			String flow = response.body().data.paymentSession != null
			&& response.body().data.paymentSession.paymentUrl != null ? "web_redirect" : "market_iab";
			Telemetry.reportEvent("billing_purchase_intent_created", Telemetry.mapOf("provider", "zarinpal", "plan_key", planKey, "purchase_flow_type", flow));
			result.postValue(response.body().data);
			return;
		}
		String code = ApiErrors.getErrorCode(response);
		// Records the HTTP status and the parsed error code, substituting "unknown" when ApiErrors
		// finds none.
		Telemetry.reportEvent("billing_purchase_intent_failed", Telemetry.mapOf("provider", "zarinpal", "plan_key", planKey, "http_status", Integer.valueOf(response.code()), "error_code", code == null ? "unknown" : code));
		result.postValue(null);
	}
	
	@Override
	public void onFailure(Call<ApiResponse<PurchaseIntentData>> call, Throwable t) {
		Telemetry.reportError("billing_purchase_intent_network_failure", t);
		result.postValue(null);
	}
}
