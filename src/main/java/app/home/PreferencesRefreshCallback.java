/*
 * Handles the reply to a preference save. A well-formed reply replaces the fragment's preferences
 * with the server's copy, while a failed, empty or incomplete reply or a network failure only
 * shows a short toast.
 */
package app.home;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.NotificationModels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PreferencesRefreshCallback implements Callback {

    public final NotificationSettingsFragment owner;

    public PreferencesRefreshCallback(NotificationSettingsFragment fragment) { this.owner = fragment; }

    @Override
    public final void onFailure(Call call, Throwable th) {
        NotificationSettingsFragment fragment = owner;
        // The toast is shown only while the fragment is added, because requireContext throws when
        // it is not attached.
        if (fragment.isAdded()) android.widget.Toast.makeText(fragment.requireContext(), "خطای شبکه", 0).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        NotificationSettingsFragment fragment = owner;
        // Each level (body, data, preferences) must be non-null before the preferences are taken.
        if (response.isSuccessful() && response.body() != null
                && ((ApiResponse) response.body()).data != null
                && ((NotificationModels.PreferencesEnvelope) ((ApiResponse) response.body()).data).preferences != null) {
            // Only the model is replaced; the switches are not redrawn here.
            fragment.preferences = ((NotificationModels.PreferencesEnvelope) ((ApiResponse) response.body()).data).preferences;
        } else {
            if (fragment.isAdded()) android.widget.Toast.makeText(fragment.requireContext(), "ذخیره نشد؛ دوباره تلاش کن", 0).show();
        }
    }
}
