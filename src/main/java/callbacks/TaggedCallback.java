/*
 * Turns a Retrofit reply into one value for a Consumer. The reply's data map counts only when both
 * the HTTP status and the body report success. Load kinds 4 and 7 give TRUE, FALSE or null, and
 * save kinds give only TRUE or FALSE. The consumer is raw, so it receives them as Object.
 */
package callbacks;

import com.fenlenor.android.model.ApiResponse;

import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the settings switches, whose replies are maps of Boolean flags. Kind 4
 * hands on the stored dynamic launcher flag and kind 7 the contact discovery flag (a flag the reply
 * leaves out is off; null when the load failed, so the switch stays disabled); any other kind
 * hands on whether a save succeeded.
 */
public final class TaggedCallback implements Callback<ApiResponse<Map<String, Boolean>>> {
    public final int kind;
    public final Consumer consumer;

    public TaggedCallback(int kind, Consumer consumer) {
        this.kind = kind;
        this.consumer = consumer;
    }

    @Override
    public void onResponse(Call<ApiResponse<Map<String, Boolean>>> call, Response<ApiResponse<Map<String, Boolean>>> response) {
        ApiResponse<Map<String, Boolean>> body = response.body();
        // Example: HTTP 200 with body.isSuccessful() false gives null flags, so kind 4 hands on
        // null and a save hands on false.
        Map<String, Boolean> flags = response.isSuccessful() && body != null && body.isSuccessful() ? body.data : null;
        switch (kind) {
            case 4:
                // A key that is present but holds null or false gives FALSE, the same as a missing
                // key.
                consumer.accept(flags != null ? Boolean.valueOf(Boolean.TRUE.equals(flags.get("dynamic_launcher_enabled"))) : null);
                return;
            case 7:
                consumer.accept(flags != null ? Boolean.valueOf(Boolean.TRUE.equals(flags.get("contact_discovery_enabled"))) : null);
                return;
            default:
                consumer.accept(flags != null);
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Map<String, Boolean>>> call, Throwable t) {
        // A network failure is handled like a failed load: null for the load kinds, false for
        // saves.
        consumer.accept(kind == 4 || kind == 7 ? null : Boolean.FALSE);
    }
}
