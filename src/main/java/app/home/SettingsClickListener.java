/*
 * Handles three kinds of click on the quiet-hours settings: actions 0 and 1 open the quiet-hour
 * dialog with true and false, and any other action clears quiet hours locally and on the server.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.Telemetry;

import com.google.gson.JsonNull;

import java.util.HashMap;

public final class SettingsClickListener implements View.OnClickListener {

    public final int action;
    public final NotificationSettingsFragment owner;

    public SettingsClickListener(NotificationSettingsFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                owner.showQuietHourDialog(true);
                return;
            case 1:
                owner.showQuietHourDialog(false);
                return;
            // Clearing sends both quiet-hour fields as JsonNull, sets them to null in the local
            // preferences and shows a dash in both labels, then saves through savePreferences.
            default:
                NotificationSettingsFragment fragment = owner;
                fragment.getClass();
                // Reported as the quiet_hours setting turned off.
                Telemetry.reportEvent("notification_setting_toggled", Telemetry.mapOf("setting_key", "quiet_hours", "enabled", false));
                HashMap<String, Object> changes = new HashMap<>();
                JsonNull clearValue = JsonNull.INSTANCE;
                changes.put("quiet_hours_start", clearValue);
                changes.put("quiet_hours_end", clearValue);
                NotificationModels.Preferences prefs = fragment.preferences;
                prefs.quiet_hours_start = null;
                prefs.quiet_hours_end = null;
                ((TextView) fragment.binding.quietHoursStartText).setText("—");
                fragment.binding.quietHoursEndText.setText("—");
                fragment.savePreferences(changes);
        }
    }
}
