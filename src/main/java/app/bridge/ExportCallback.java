/*
 * Retrofit callback that turns the outcome of the data export request into a short toast on the
 * fragment that started it. All three outcomes go through show, which drops the message if the
 * fragment has been detached.
 */
package app.bridge;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of a profile request started from a screen; kind 8 is the settings screen's data
 * export: the user is told whether the export was queued.
 */
public final class ExportCallback implements Callback<ApiResponse<Object>> {
    public final int kind;
    public final Fragment fragment;

    public ExportCallback(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
        ApiResponse<Object> body = response.body();
        // Success needs an HTTP success code, a non-null body and the body's own isSuccessful.
        // Anything else, such as a 200 reply whose body reports failure, gets the second message.
        show(response.isSuccessful() && body != null && body.isSuccessful()
                ? "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062e\u0631\u0648\u062c\u06cc \u062f\u0627\u062f\u0647\u200c\u0647\u0627 \u062b\u0628\u062a \u0634\u062f\u061b \u0641\u0627\u06cc\u0644 \u0628\u0647\u200c\u0632\u0648\u062f\u06cc \u0622\u0645\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f."
                : "\u0622\u0645\u0627\u062f\u0647\u200c\u0633\u0627\u0632\u06cc \u062e\u0631\u0648\u062c\u06cc \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f.");
    }

    @Override
    public void onFailure(Call<ApiResponse<Object>> call, Throwable error) {
        // Network errors and unreadable replies get a third, separate message.
        show("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f.");
    }

    private void show(String message) {
        // A reply after the screen is gone has nowhere to show.
        if (!fragment.isAdded()) return;
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
    }
}
