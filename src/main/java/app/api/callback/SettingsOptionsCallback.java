/*
 * Fills the settings screen from a settings options reply. SettingsFragment.fillOptions splits the
 * grade level, academic field and trial exam provider lists into parallel key and title lists, and
 * the titles feed three spinners. When a profile is present, its values become the fragment's
 * originals, fill two text inputs, select spinner entries by key, and load the avatar with Glide.
 * enabled is true while this runs and false after it, dataLoaded is set, and refreshSaveState runs
 * last. Failures show a toast only while the fragment has a binding.
 */
package app.api.callback;

import app.home.FragmentRef;
import app.home.SettingsFragment;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenlenor.android.R;
import com.fenlenor.android.model.SettingsOptionsResponse;
import com.fenlenor.android.util.LabelCatalog;

import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Fills the settings screen with the option lists and the current profile. */
public final class SettingsOptionsCallback implements Callback<SettingsOptionsResponse> {

    /**
     * Holder of the fragment; owner.owner is read afresh in each callback.
     */
    private final FragmentRef owner;

    public SettingsOptionsCallback(final FragmentRef fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(
            @NonNull final Call<SettingsOptionsResponse> call,
            @NonNull final Response<SettingsOptionsResponse> response
    ) {
        final SettingsFragment fragment = owner.owner;
        if (response.isSuccessful()
                && response.body() != null
                && response.body().success
                && response.body().data != null) {
            final SettingsOptionsResponse.Data data = response.body().data;
            // Checked after the reply checks, so a good reply that arrives with no binding is
            // dropped without setting dataLoaded.
            if (fragment.binding == null) {
                return;
            }
            // enabled stays true only while lists, spinners and profile values are applied, and is
            // set back to false before refreshSaveState.
            fragment.enabled = true;
            // Keys and titles are filled in step, so an index found in a key list is the same
            // position in the spinner built from the titles.
            SettingsFragment.fillOptions(data.grade_levels, fragment.gradeKeys, fragment.gradeTitles);
            SettingsFragment.fillOptions(data.academic_fields, fragment.academicFieldKeys, fragment.academicFieldTitles);
            SettingsFragment.fillOptions(data.trial_exam_providers, fragment.providerKeys, fragment.providerTitles);

            // Each adapter gets a new ArrayList copy of its title list: grade titles go to
            // timezoneSpinner, academic fields to themeSpinner, providers to languageSpinner.
            fragment.binding.timezoneSpinner.setAdapter(new ArrayAdapter<>(
                    fragment.requireActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    new ArrayList<>(fragment.gradeTitles)
            ));
            fragment.binding.themeSpinner.setAdapter(new ArrayAdapter<>(
                    fragment.requireActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    new ArrayList<>(fragment.academicFieldTitles)
            ));
            fragment.binding.languageSpinner.setAdapter(new ArrayAdapter<>(
                    fragment.requireActivity(),
                    android.R.layout.simple_spinner_dropdown_item,
                    new ArrayList<>(fragment.providerTitles)
            ));

            final SettingsOptionsResponse.Profile profile = data.profile;
            if (profile != null) {
                // Null profile values are stored as empty strings; indexOf with an empty key
                // returns -1 unless a key list holds an empty entry, so that spinner keeps its
                // current selection.
                fragment.originalFirstName = profile.first_name == null ? "" : profile.first_name;
                fragment.originalLastName = profile.last_name == null ? "" : profile.last_name;
                fragment.originalAcademicField = profile.academic_field_key == null ? "" : profile.academic_field_key;
                fragment.originalGradeLevel = profile.grade_level_key == null ? "" : profile.grade_level_key;
                fragment.originalTrialProvider = profile.trial_exam_provider_key == null ? "" : profile.trial_exam_provider_key;
                // Kept as given, null included; the Glide load below is skipped for null or empty.
                fragment.pendingAvatarUrl = profile.avatar_url;
                // first_name is shown in emailInput and last_name in phoneInput.
                fragment.binding.emailInput.setText(fragment.originalFirstName);
                fragment.binding.phoneInput.setText(fragment.originalLastName);
                // Example: gradeKeys [a, b, c] with grade key b gives 1, so timezoneSpinner
                // selects its second title; a key not in the list gives -1 and no selection
                // change.
                final int gradePosition = fragment.gradeKeys.indexOf(fragment.originalGradeLevel);
                if (gradePosition >= 0) {
                    fragment.binding.timezoneSpinner.setSelection(gradePosition);
                }
                final int academicFieldPosition = fragment.academicFieldKeys.indexOf(fragment.originalAcademicField);
                if (academicFieldPosition >= 0) {
                    fragment.binding.themeSpinner.setSelection(academicFieldPosition);
                }
                final int providerPosition = fragment.providerKeys.indexOf(fragment.originalTrialProvider);
                if (providerPosition >= 0) {
                    fragment.binding.languageSpinner.setSelection(providerPosition);
                }
                // The Glide signature is the revision written by AvatarUploadCallback, or 0 if
                // none is stored, so a new upload changes the cache key for the same URL. The URL
                // first passes through LabelCatalog.normalizeApiUrl, and one drawable serves as
                // both placeholder and error image.
                if (fragment.pendingAvatarUrl != null && !fragment.pendingAvatarUrl.isEmpty()) {
                    final Context context = fragment.requireContext();
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                            .load(LabelCatalog.normalizeApiUrl(fragment.pendingAvatarUrl))
                            .signature(new ObjectKey(
                                    fragment.requireContext()
                                            .getSharedPreferences("avatar_cache", Context.MODE_PRIVATE)
                                            .getLong("revision", 0L)
                            )))
                            .placeholder(R.drawable.ic_avatar_neural))
                            .error(R.drawable.ic_avatar_neural))
                            .circleCrop())
                            .into(fragment.binding.avatarImage);
                }
            }
            // Set only after a successful fill; refreshSaveState runs once both flags hold their
            // final values.
            fragment.dataLoaded = true;
            fragment.enabled = false;
            fragment.refreshSaveState();
        } else if (fragment.binding != null) {
            // A failed reply only shows a short toast with a fixed message; no fragment field
            // changes.
            Toast.makeText(
                    fragment.requireContext(),
                    "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u062a\u0646\u0638\u06cc\u0645\u0627\u062a",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onFailure(@NonNull final Call<SettingsOptionsResponse> call, @NonNull final Throwable t) {
        final SettingsFragment fragment = owner.owner;
        final String message = "\u0639\u062f\u0645 \u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0633\u0631\u0648\u0631: " + t.getMessage();
        // Same binding check as onResponse, so no toast is shown once the fragment has lost its
        // binding.
        if (fragment.binding != null) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
