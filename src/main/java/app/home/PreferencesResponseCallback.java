/*
 * Handles the first load of notification preferences; in every outcome it clears ready, hides the
 * loading view and ends with applyPendingChanges. On a well-formed reply it stores the preferences
 * and sets each switch with a PreferenceToggleListener whose index 0 to 5 matches that switch's
 * key. It also fills the two quiet-hour labels using Persian digits.
 */
package app.home;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.model.NotificationModels;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PreferencesResponseCallback implements Callback {

    public final NotificationSettingsFragment owner;

    public PreferencesResponseCallback(NotificationSettingsFragment fragment) { this.owner = fragment; }

    @Override
    public final void onFailure(Call call, Throwable th) {
        NotificationSettingsFragment fragment = owner;
        // The failure path still ends with applyPendingChanges, the same as a successful load.
        fragment.ready = false;
        fragment.showLoading(false);
        if (fragment.isAdded()) android.widget.Toast.makeText(fragment.requireContext(), "خطا در دریافت تنظیمات", 0).show();
        NotificationSettingsFragment.applyPendingChanges(fragment);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        NotificationSettingsFragment fragment = owner;
        fragment.ready = false;
        fragment.showLoading(false);
        // Any missing level (body, data or preferences) leaves the switches unchanged and skips
        // straight to applyPendingChanges.
        if (response.isSuccessful() && response.body() != null
                && ((ApiResponse) response.body()).data != null
                && ((NotificationModels.PreferencesEnvelope) ((ApiResponse) response.body()).data).preferences != null) {
            NotificationModels.Preferences prefs = ((NotificationModels.PreferencesEnvelope) ((ApiResponse) response.body()).data).preferences;
            fragment.preferences = prefs;
            // Review and streak reminders use the stored values as they are, unlike the three
            // switches below.
            NotificationSettingsFragment.setSwitchChecked((SwitchCompat) fragment.binding.reviewRemindersSwitch, prefs.review_reminders_enabled, new PreferenceToggleListener(fragment, 0));
            NotificationSettingsFragment.setSwitchChecked((SwitchCompat) fragment.binding.streakRemindersSwitch, prefs.streak_reminders_enabled, new PreferenceToggleListener(fragment, 1));
            // Friend news, share activity and weekly report are on unless explicitly FALSE, so a
            // null value shows the switch checked.
            NotificationSettingsFragment.setSwitchChecked((SwitchCompat) fragment.binding.friendNewsSwitch, !Boolean.FALSE.equals(prefs.friend_news_enabled), new PreferenceToggleListener(fragment, 2));
            NotificationSettingsFragment.setSwitchChecked((SwitchCompat) fragment.binding.shareActivitySwitch, !Boolean.FALSE.equals(prefs.share_activity_with_friends), new PreferenceToggleListener(fragment, 3));
            NotificationSettingsFragment.setSwitchChecked((SwitchCompat) fragment.binding.weeklyReportSwitch, !Boolean.FALSE.equals(prefs.weekly_report_enabled), new PreferenceToggleListener(fragment, 4));
            Map<String, Boolean> map = prefs.channels;
            // Push is on when the channels map is absent, has no push entry or a null one, or
            // holds TRUE; only an explicit false turns it off.
            boolean pushChecked = map == null || map.get("push") == null || Boolean.TRUE.equals(prefs.channels.get("push"));
            NotificationSettingsFragment.setSwitchChecked((SwitchCompat) fragment.binding.pushChannelSwitch, pushChecked, new PreferenceToggleListener(fragment, 5));
            ((TextView) fragment.binding.quietHoursStartText).setText(NotificationSettingsFragment.toPersianDigits(prefs.quiet_hours_start));
            // Both quiet-hour values go through toPersianDigits before they are displayed.
            fragment.binding.quietHoursEndText.setText(NotificationSettingsFragment.toPersianDigits(prefs.quiet_hours_end));
        }
        NotificationSettingsFragment.applyPendingChanges(fragment);
    }
}
