/*
 * Turns a switch change on the notification settings screen into a preference save, picking the
 * preference by the action index given at construction.
 */
package app.home;

import android.widget.CompoundButton;

import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.Telemetry;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Values 0 to 4 each pick a single boolean preference; any other value handles the push
     * channel.
     */
    public final int action;
    public final NotificationSettingsFragment owner;

    public PreferenceToggleListener(NotificationSettingsFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Cases 0 to 4 pass their key and the new checked state to updateSetting.
        switch (action) {
            case 0:
                owner.updateSetting("review_reminders_enabled", z);
                return;
            case 1:
                owner.updateSetting("streak_reminders_enabled", z);
                return;
            case 2:
                owner.updateSetting("friend_news_enabled", z);
                return;
            case 3:
                owner.updateSetting("share_activity_with_friends", z);
                return;
            case 4:
                owner.updateSetting("weekly_report_enabled", z);
                return;
            // Push channel: sends the whole channels object, with push set to z and sms and email
            // taken from the current preferences, where a missing, null or non-true value counts
            // as false. For example, channels {sms: true} with push turned off sends {push: false,
            // sms: true, email: false}.
            default:
                NotificationSettingsFragment fragment = owner;
                fragment.getClass();
                Telemetry.reportEvent("notification_setting_toggled", Telemetry.mapOf("setting_key", "channels.push", "enabled", z));
                // LinkedHashMap keeps push, sms and email in insertion order.
                Map<String, Object> channelValues = new LinkedHashMap<>();
                Map<String, Boolean> map = fragment.preferences.channels;
                boolean smsChecked = map != null && Boolean.TRUE.equals(map.get("sms"));
                Map<String, Boolean> emailMap = fragment.preferences.channels;
                boolean emailChecked = emailMap != null && Boolean.TRUE.equals(emailMap.get("email"));
                channelValues.put("push", z);
                channelValues.put("sms", smsChecked);
                channelValues.put("email", emailChecked);
                NotificationModels.Preferences prefs = fragment.preferences;
                // The local copy is updated too, creating the map when absent, so later reads of
                // channels see the new push value.
                if (prefs.channels == null) prefs.channels = new HashMap<>();
                fragment.preferences.channels.put("push", z);
                HashMap<String, Object> changes = new HashMap<>();
                changes.put("channels", channelValues);
                fragment.savePreferences(changes);
        }
    }
}
