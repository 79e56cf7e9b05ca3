/*
 * Carries the edits of one profile save until the server answers. showError handles the failure
 * side. It always reports a telemetry event with the count of changed fields. Only while the
 * fragment is still attached and bound does it go on to show the message and refresh the save
 * state.
 */
package app.home;

import android.widget.Toast;

import com.fenlenor.android.util.Telemetry;

/**
 * What SettingsFragment.saveProfile sent, kept for the reply: ProfileUpdateCallback makes the
 * values the new originals on success and calls showError otherwise.
 */
public final class ProfileUpdateListener {
    public SettingsFragment fragment;
    public int changedFieldCount;
    public String firstName;
    public String lastName;
    public String academicField;
    public String gradeLevel;
    public Object trialProvider;

    /**
     * Shows why the save failed and gives the save button back, so the edits can be sent again.
     * Nothing is shown once the view is gone.
     */
    public void showError(String message) {
        Telemetry.reportEvent("settings_update_failed", Telemetry.mapOf("changed_field_count", changedFieldCount));
        SettingsFragment f = fragment;
        // isAdded is checked because requireContext throws once the fragment is detached.
        if (f == null || f.binding == null || !f.isAdded()) return;
        Toast.makeText(f.requireContext(), message, Toast.LENGTH_SHORT).show();
        f.refreshSaveState();
    }
}
