/*
 * Handles the avatar upload reply. On success it stores the returned URL on the settings fragment
 * and bumps an avatar cache revision. It then updates the cached profile and calls saveProfile
 * with values carried by the holder, so the profile save only follows a successful upload. The
 * holder's errorChip is cast to SettingsFragment, and five other holder fields are cast to String
 * as saveProfile's arguments. An unsuccessful reply or a transport failure calls
 * owner.updateAvatar with a message and skips the profile save.
 */
package app.api.callback;

import app.home.AvatarUploadHolder;
import app.home.SettingsFragment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlenor.android.model.AvatarUploadResponse;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.util.Telemetry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Stores the uploaded avatar URL and then saves the pending profile changes. */
public final class AvatarUploadCallback implements Callback<AvatarUploadResponse> {

    /**
     * Carries the fragment and the pending profile values that are passed on once the upload
     * finishes.
     */
    private final AvatarUploadHolder owner;

    public AvatarUploadCallback(final AvatarUploadHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(
            @NonNull final Call<AvatarUploadResponse> call,
            @NonNull final Response<AvatarUploadResponse> response
    ) {
        // The chain stops at data.avatar; its url field is read as it comes.
        if (response.isSuccessful()
                && response.body() != null
                && response.body().success
                && response.body().data != null
                && response.body().data.avatar != null) {
            final String avatarUrl = response.body().data.avatar.url;
            Telemetry.reportEvent(
                    "avatar_update_succeeded",
                    Telemetry.mapOf("surface", "settings")
            );
            final SettingsFragment fragment = (SettingsFragment) owner.errorChip;
            fragment.pendingAvatarUrl = avatarUrl;
            // Writing the current time as revision changes the key that SettingsOptionsCallback
            // uses as the Glide signature, so the next avatar load does not reuse the image cached
            // for the same URL.
            fragment.requireContext()
                    .getSharedPreferences("avatar_cache", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("revision", System.currentTimeMillis())
                    .apply();
            // The cached profile can be null; then only the fragment receives the new URL before
            // the save.
            final ProfileUser currentProfile = SessionCache.currentProfile;
            if (currentProfile != null) {
                currentProfile.avatar = avatarUrl;
            }
            ((SettingsFragment) owner.errorChip).saveProfile(
                    (String) owner.materialViewGroup,
                    (String) owner.statusChip,
                    (String) owner.progressBar,
                    (String) owner.progressRow,
                    (String) owner.materialRoot
            );
        } else {
            // Errors go through updateAvatar with a fixed message; pendingAvatarUrl and the cache
            // revision stay unchanged.
            owner.updateAvatar("\u062e\u0637\u0627 \u062f\u0631 \u0622\u067e\u0644\u0648\u062f \u062a\u0635\u0648\u06cc\u0631");
        }
    }

    @Override
    public void onFailure(@NonNull final Call<AvatarUploadResponse> call, @NonNull final Throwable t) {
        // No telemetry is sent on either failure path, only on success.
        owner.updateAvatar("\u0639\u062f\u0645 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631: " + t.getMessage());
    }
}
