/*
 * Applies the result of a profile update request. If the active profile is no longer userId, the
 * reply is dropped with an error. A successful reply carrying both profile and academic data is
 * written to StudentPrefs with a fresh cache revision. Widgets are then reset, SessionCache
 * records the profile, a refresh is scheduled, and a ProfileSettingsChanged event with that
 * revision goes out on the EventBus. If the settings fragment still has a binding, the submitted
 * values become its originals and the avatar file is cleared; every other outcome calls
 * listener.showError.
 */
package app.api.callback;

import app.home.ProfileUpdateListener;
import app.home.SettingsFragment;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.fenlenor.android.model.ProfileMeResponse;
import com.fenlenor.android.model.ProfileSettingsChanged;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.widget.StreakWidgetProvider;

import app.toast.MessageToaster;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Stores the updated profile locally and applies it to the settings screen. */
public final class ProfileUpdateCallback implements Callback<ProfileMeResponse> {

    /**
     * Gives the current-profile check, the application context and scheduleRefresh.
     */
    private final HomeRepository manager;

    /**
     * Profile the update was sent for; compared with the current profile before anything is
     * stored.
     */
    private final String userId;

    /**
     * Holds the submitted values and the fragment they came from; its values, not the server's,
     * become the fragment's originals.
     */
    private final ProfileUpdateListener listener;

    public ProfileUpdateCallback(
            final HomeRepository manager,
            final String userId,
            final ProfileUpdateListener listener
    ) {
        this.manager = manager;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onResponse(
            @NonNull final Call<ProfileMeResponse> call,
            @NonNull final Response<ProfileMeResponse> response
    ) {
        // Checked first, so a reply meant for another account never writes preferences for the
        // account now active.
        if (!manager.isCurrentProfile(userId)) {
            listener.showError("\u062d\u0633\u0627\u0628 \u0641\u0639\u0627\u0644 \u062a\u063a\u06cc\u06cc\u0631 \u06a9\u0631\u062f\u0647 \u0627\u0633\u062a.");
            return;
        }
        if (response.isSuccessful()
                && response.body() != null
                && response.body().success
                && response.body().data != null
                && response.body().data.profile != null
                && response.body().data.academic != null) {
            final ProfileMeResponse.Data data = response.body().data;
            final SharedPreferences.Editor editor = manager
                    .appContext
                    .getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE)
                    .edit();
            if (data.profile != null) {
                editor.putString("first_name", data.profile.first_name);
                editor.putString("last_name", data.profile.last_name);
                editor.putString("avatar", data.profile.avatar_url);
            }
            if (data.academic != null) {
                // Options are stored by key; a missing option stores null, which SharedPreferences
                // treats as removing the key.
                editor.putString("field", data.academic.academic_field == null ? null : data.academic.academic_field.key);
                editor.putString("grade", data.academic.grade_level == null ? null : data.academic.grade_level.key);
                editor.putString("exam", data.academic.trial_exam_provider == null ? null : data.academic.trial_exam_provider.key);
            }
            // A random UUID differs on every save, so profile_cache_revision changes even when no
            // field changed.
            editor.putString("profile_cache_revision", UUID.randomUUID().toString());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the widget reset below already sees the new values.
            editor.apply();
            StreakWidgetProvider.resetWidgets(manager.appContext);
            // The revision returned by SessionCache.profileSaved travels with userId in the event
            // posted two lines later.
            final long profileRevision = SessionCache.profileSaved(response.body().data);
            manager.scheduleRefresh();
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileSettingsChanged(userId, profileRevision));
            final SettingsFragment fragment = (SettingsFragment) listener.fragment;
            // With a null binding, the preferences, cache and event above are still written; only
            // the telemetry and the fragment updates are skipped.
            if (fragment.binding != null) {
                Telemetry.reportEvent(
                        "settings_update_succeeded",
                        Telemetry.mapOf("changed_field_count", listener.changedFieldCount)
                );
                // The submitted values become the fragment's originals before refreshSaveState
                // runs at the end of this block.
                fragment.originalFirstName = listener.firstName;
                fragment.originalLastName = listener.lastName;
                fragment.originalAcademicField = listener.academicField;
                fragment.originalGradeLevel = listener.gradeLevel;
                fragment.originalTrialProvider = (String) listener.trialProvider;
                fragment.avatarFile = null;
                final Context context = fragment.requireContext();
                new MessageToaster(
                        context,
                        "\u067e\u0631\u0648\u0641\u0627\u06cc\u0644 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0634\u062f",
                        0,
                        4
                ).show();
                fragment.refreshSaveState();
            }
        } else {
            // Reached for a non-2xx status, a false success flag, or missing profile or academic
            // data.
            listener.showError("\u062e\u0637\u0627 \u062f\u0631 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u067e\u0631\u0648\u0641\u0627\u06cc\u0644");
        }
    }

    @Override
    public void onFailure(@NonNull final Call<ProfileMeResponse> call, @NonNull final Throwable t) {
        listener.showError("\u0639\u062f\u0645 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631: " + t.getMessage());
    }
}
