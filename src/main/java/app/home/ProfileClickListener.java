/*
 * A single click handler for the settings screen's buttons, with the action chosen by kind. Kind 0
 * opens a URL from accountState for the same user when the status allows, and otherwise refetches
 * the profile. Kind 1 validates the form and saves it, uploading a pending avatar first. Kind 2
 * launches the image picker, kind 3 opens notification settings, kind 4 requests a data export,
 * and the default kind shows the delete account confirmation. It reads and writes state kept on
 * SettingsFragment, such as saving, dataLoaded, avatarFile and the option key lists.
 */
package app.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.api.callback.AvatarUploadCallback;
import app.api.callback.HomeRepository;
import app.bridge.ExportCallback;
import app.session.StudentSession;
import com.fenlenor.android.data.DialogBuilder;
import com.fenlenor.android.util.SettingsState;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.MainActivity;
import dialog.DialogSpec;
import com.fenlenor.android.util.NumberFormatter;
import app.events.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public ProfileClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                SettingsFragment frag = fragment;
                // Ignored while saving is true or when the view is gone.
                if (frag.binding == null || frag.saving) {
                    return;
                }
                // sessionToken is compared with the stored user id. Without a context the id
                // counts as null, so the check then passes only if sessionToken is also null.
                boolean sameUser =
                        Objects.equals(frag.sessionToken, (frag.getContext() == null ? null : StudentSession.getUserId(frag.requireContext())));
                if (sameUser) {
                    SettingsState state = frag.accountState;
                    if (state != null) {
                        int storeType = state.status;
                        // Only status 4 or 5 leads to the URL. Any other status, a missing
                        // accountState or a null storeUrl falls through to fetchProfile.
                        if (storeType == 4 || storeType == 5) {
                            String storeUrl = state.storeUrl;
                            if (storeUrl != null) {
                                try {
                                    Uri uri = Uri.parse(storeUrl);
                                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                                    String pkg = (String) state.storePackage;
                                    // With a package set, only that app can handle the intent. If
                                    // it is not installed, startActivity throws
                                    // ActivityNotFoundException and the fallback is tried.
                                    if (pkg != null) {
                                        intent.setPackage(pkg);
                                    }
                                    frag.startActivity(intent);
                                    return;
                                } catch (ActivityNotFoundException | SecurityException e) {
                                    // The fallback URL is opened without a package, so any app
                                    // that handles it can take it. If that also fails, a toast is
                                    // shown instead.
                                    if ((String) state.fallbackUrl != null) {
                                        try {
                                            String fallbackUrl = (String) state.fallbackUrl;
                                            Uri uri = Uri.parse(fallbackUrl);
                                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                                            frag.startActivity(intent);
                                            return;
                                        } catch (ActivityNotFoundException | SecurityException ignored) {
                                        }
                                    }
                                    String msg = frag.getString(2131952452);
                                    android.widget.Toast.makeText(frag.requireContext(),
                                            msg, 0).show();
                                    return;
                                }
                            }
                        }
                    }
                }
                frag.fetchProfile();
                return;
            }
            case 1: {
                SettingsFragment frag = fragment;
                // Saving does nothing until dataLoaded is true.
                if (frag.dataLoaded) {
                    // Inputs are trimmed, so a name of only spaces counts as empty below.
                    String name = frag.binding.emailInput.getText().toString().trim();
                    String phone = frag.binding.phoneInput.getText().toString().trim();
                    SettingsFragment context = frag;
                    ArrayList fieldKeys = frag.academicFieldKeys;
                    // Each spinner's selected position is resolved through optionAt together with
                    // the fragment's original value and key list. themeSpinner feeds the academic
                    // field, timezoneSpinner the grade and languageSpinner the provider.
                    String displayedField = SettingsFragment.optionAt(frag.binding.themeSpinner.getSelectedItemPosition(),
                            frag.originalAcademicField, fieldKeys);
                    ArrayList gradeKeys = frag.gradeKeys;
                    String displayedGrade = SettingsFragment.optionAt(frag.binding.timezoneSpinner.getSelectedItemPosition(),
                            frag.originalGradeLevel, gradeKeys);
                    ArrayList providerKeys = frag.providerKeys;
                    String displayedProvider = SettingsFragment.optionAt(frag.binding.languageSpinner.getSelectedItemPosition(),
                            frag.originalTrialProvider, providerKeys);
                    String displayed = name;
                    String phoneDisplayed = phone;
                    // Only an empty name blocks the save. The phone and the options may be empty.
                    if (name.isEmpty()) {
                        android.widget.Toast.makeText(frag.requireContext(),
                                "نام را وارد کنید", 0).show();
                        return;
                    }
                    frag.setSaveEnabled(false);
                    // With a pending avatar the upload runs first, and the five form values travel
                    // in AvatarUploadHolder to AvatarUploadCallback. Without one, saveProfile gets
                    // the same five values directly.
                    if (frag.avatarFile != null) {
                        Telemetry.reportEvent("avatar_update_submitted",
                                Telemetry.mapOf("surface",
                                        "settings"));
                        HomeRepository home = frag.repository;
                        File file = frag.avatarFile;
                        AvatarUploadHolder holder = new AvatarUploadHolder(context,
                                displayed,
                                phoneDisplayed,
                                displayedField,
                                displayedGrade,
                                displayedProvider);
                        // Sent as the multipart part "avatar" under the file's own name, such as
                        // avatar_<millis>.jpg from AvatarPickerCallback, with a wildcard image
                        // type.
                        RequestBody body = RequestBody.create(
                                file, MediaType.parse("image/*"));
                        MultipartBody.Part part = MultipartBody.Part.createFormData(
                                "avatar", file.getName(), body);
                        home.api.uploadAvatar(part).enqueue(new AvatarUploadCallback(holder));
                    } else {
                        frag.saveProfile(displayed, phoneDisplayed, displayedField, displayedGrade, displayedProvider);
                    }
                }
                return;
            }
            case 2:
                // The picker is asked for any image MIME type.
                this.fragment.resultLauncher.launch("image/*");
                return;
            case 3: {
                Fragment frag = fragment;
                // Does nothing unless the fragment is attached to a MainActivity.
                if (frag.getActivity() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) frag.getActivity();
                    activity.showFragment(new NotificationSettingsFragment(), true);
                }
                return;
            }
            case 4: {
                SettingsFragment frag = fragment;
                android.widget.Toast.makeText(frag.requireContext(),
                        "در حال آماده\u200cسازی…", 0).show();
                HomeRepository repository = frag.repository;
                ExportCallback callback = new ExportCallback(8, frag);
                // The toast is shown before the request is enqueued, and ExportCallback kind 8
                // receives the reply with this fragment.
                repository.api.exportProfileData().enqueue(callback);
                return;
            }
            default: {
                Fragment frag = fragment;
                Context ctx = frag.requireContext();
                // The confirm action below carries "delete_account", the value that
                // AvatarPickerCallback.onAction checks before it requests deletion.
                DialogBuilder dialog = EventBus.createDialog(ctx, "delete_account");
                DialogSpec spec = (DialogSpec) dialog.state;
                spec.palette = "coral";
                dialog.setTitleRes(2131951913);
                // 7 is formatted with NumberFormatter and inserted into the message's placeholder.
                String rawMessage = ctx.getString(2131951910,
                        NumberFormatter.format(7));
                dialog.setBody(rawMessage);
                Context dialogContext = (Context) dialog.context;
                // The confirm label is resolved with the dialog's own context and added to the
                // spec with type 2. The cancel action is added through the builder.
                spec.addAction(2, DialogBuilder.toStringOrNull(dialogContext.getString(2131951911)),
                        "delete_account");
                dialog.addSecondaryAction(2131951897, "cancel");
                spec.dismiss = 2;
                dialog.showFromFragment(frag);
                return;
            }
        }
    }
}
