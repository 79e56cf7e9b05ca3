/*
 * Shows and edits a user's notification preferences: five on/off switches plus start and end
 * quiet-hour times. onCreateView binds the layout, wires the rows, shows a loading animation and
 * requests the saved preferences asynchronously. Switch changes go through updateSetting, which
 * mirrors the value into the cached preferences and sends a one-key map through savePreferences.
 * Quiet-hour rows open a time dialog under the result key "quiet_hour", which onViewCreated also
 * listens on. Queued time values in pendingChanges are later shown and sent together by
 * applyPendingChanges.
 */
package app.home;

import views.ViewFinder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.api.callback.HomeRepository;

import app.handlers.ControllerRef;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.util.Telemetry;

import dialog.DialogSpec;

import app.events.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NotificationSettingsFragment extends Fragment {

    /**
     * Null until onCreateView has found every required view, which is why updateQuietHourText
     * checks it.
     */
    public NotificationSettingsBinding binding;
    /**
     * Cached copy of the server preferences, null until loaded. Both showQuietHourDialog and
     * updateQuietHourText tolerate null here.
     */
    public NotificationModels.Preferences preferences;
    public HomeRepository settingsRepository;
    /**
     * Set to true once the views are bound and the listeners attached.
     */
    public boolean ready;
    /**
     * Keeps insertion order, mapping a preference key such as quiet_hours_start to its time string
     * until applyPendingChanges flushes it.
     */
    public final LinkedHashMap pendingChanges = new LinkedHashMap();

    // Shows the queued quiet-hour values and sends them to the server in one request.
    public static void applyPendingChanges(NotificationSettingsFragment notificationSettingsFragment) {
        // An empty queue sends no request at all.
        if (notificationSettingsFragment.pendingChanges.isEmpty()) {
            return;
        }
        // The copy is taken before the queue is cleared, so the request still carries every queued
        // value.
        HashMap hashMap = new HashMap(notificationSettingsFragment.pendingChanges);
        for (Map.Entry entry : (Set<Map.Entry>) notificationSettingsFragment.pendingChanges.entrySet()) {
            // Only the exact key quiet_hours_start updates the start time; any other key is
            // treated as the end time.
            notificationSettingsFragment.updateQuietHourText((String) entry.getValue(), "quiet_hours_start".equals(entry.getKey()));
        }
        notificationSettingsFragment.pendingChanges.clear();
        notificationSettingsFragment.savePreferences(hashMap);
    }

    /**
     * Replaces each ASCII digit with the Persian digit at the same index and leaves other
     * characters alone, so "22:30" becomes "۲۲:۳۰". A null or empty input shows a dash placeholder
     * instead.
     */
    public static String toPersianDigits(String str) {
        if (str == null || str.isEmpty()) {
            return "—";
        }
        char[] persianDigits = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (c >= '0' && c <= '9') {
                // c - '0' yields 0 to 9, which is a valid index into the ten-element table.
                sb.append(persianDigits[c - '0']);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Detaching the listener first stops this programmatic change from firing it, which would
     * otherwise report a toggle and send a save. The listener is reattached afterwards.
     */
    public static void setSwitchChecked(SwitchCompat switchCompat, boolean z, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(z);
        switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Each required view is looked up in turn, and i always holds the ID being looked up. If
        // any lookup fails, the exception at the end names exactly that missing view.
        View inflate = layoutInflater.inflate(2131558515, viewGroup, false);
        int i = R.id.loading_indicator;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(inflate, R.id.loading_indicator);
        if (lottieAnimationView != null) {
            i = R.id.maintainance_clear;
            LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.maintainance_clear);
            if (linearLayout != null) {
                i = R.id.maintainance_low;
                LinearLayout linearLayout2 = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.maintainance_low);
                if (linearLayout2 != null) {
                    i = R.id.notification_settings_content;
                    ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(inflate, R.id.notification_settings_content);
                    if (scrollView != null) {
                        i = R.id.switch_friend_news;
                        SwitchCompat switchCompat = (SwitchCompat) ViewFinder.findChildViewById(inflate, R.id.switch_friend_news);
                        if (switchCompat != null) {
                            i = R.id.switch_review_reminders;
                            SwitchCompat switchCompat2 = (SwitchCompat) ViewFinder.findChildViewById(inflate, R.id.switch_review_reminders);
                            if (switchCompat2 != null) {
                                i = R.id.switch_share_activity;
                                SwitchCompat switchCompat3 = (SwitchCompat) ViewFinder.findChildViewById(inflate, R.id.switch_share_activity);
                                if (switchCompat3 != null) {
                                    i = R.id.switch_streak_reminders;
                                    SwitchCompat switchCompat4 = (SwitchCompat) ViewFinder.findChildViewById(inflate, R.id.switch_streak_reminders);
                                    if (switchCompat4 != null) {
                                        i = R.id.switch_weekly_report;
                                        SwitchCompat switchCompat5 = (SwitchCompat) ViewFinder.findChildViewById(inflate, R.id.switch_weekly_report);
                                        if (switchCompat5 != null) {
                                            i = R.id.txt_quiet_hours_end;
                                            TextView textView = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt_quiet_hours_end);
                                            if (textView != null) {
                                                i = R.id.txt_quiet_hours_start;
                                                TextView textView2 = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt_quiet_hours_start);
                                                if (textView2 != null) {
                                                    i = R.id.txt_training_day_duration;
                                                    TextView textView3 = (TextView) ViewFinder.findChildViewById(inflate, R.id.txt_training_day_duration);
                                                    if (textView3 != null) {
                                                        this.binding = new NotificationSettingsBinding((RelativeLayout) inflate, lottieAnimationView, linearLayout, linearLayout2, scrollView, switchCompat, switchCompat2, switchCompat3, switchCompat4, switchCompat5, textView, textView2, textView3);
                                                        this.settingsRepository = new HomeRepository(requireContext());
                                                        // Recorded once per view creation, with a fixed
                                                        // entry point value.
                                                        Telemetry.reportEvent("notification_settings_viewed", Telemetry.mapOf("entry_point", "settings"));
                                                        ((LinearLayout) this.binding.firstRow).setOnClickListener(new SettingsClickListener(this, 0));
                                                        ((LinearLayout) this.binding.secondRow).setOnClickListener(new SettingsClickListener(this, 1));
                                                        // Code 2 gives the action view its own click
                                                        // behaviour, separate from the two rows.
                                                        this.binding.actionView.setOnClickListener(new SettingsClickListener(this, 2));
                                                        this.ready = true;
                                                        // The content stays hidden until the preferences
                                                        // request below returns.
                                                        showLoading(true);
                                                        HomeRepository homeRepository = this.settingsRepository;
                                                        PreferencesResponseCallback preferencesResponseCallback = new PreferencesResponseCallback(this);
                                                        // The request is asynchronous, so this method
                                                        // returns the root at once and
                                                        // PreferencesResponseCallback handles the response.
                                                        homeRepository.api.getNotificationPreferences().enqueue(preferencesResponseCallback);
                                                        return this.binding.root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Uses the same "quiet_hour" key that showQuietHourDialog gives to the dialog, so the
        // chosen time comes back here.
        EventBus.listenForResult(this, "quiet_hour", new ControllerRef(17, this));
    }

    /**
     * Sends only the keys in the map, and PreferencesRefreshCallback handles the reply.
     */
    public final void savePreferences(HashMap hashMap) {
        this.settingsRepository.api.updateNotificationPreferences(hashMap).enqueue(new PreferencesRefreshCallback(this));
    }

    /**
     * Visibility 0 is VISIBLE, 8 is GONE and 4 is INVISIBLE, so while loading the spinner shows
     * and the content keeps its layout space but is hidden.
     */
    public final void showLoading(boolean z) {
        ((LottieAnimationView) this.binding.loadingIndicator).setVisibility(z ? 0 : 8);
        ((ScrollView) this.binding.contentScroll).setVisibility(z ? 4 : 0);
        // The looping animation is set up and started only when showing the spinner; hiding it
        // just removes the view.
        if (z) {
            ((LottieAnimationView) this.binding.loadingIndicator).setAnimation("loading_circle_color.json");
            ((LottieAnimationView) this.binding.loadingIndicator).setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
            ((LottieAnimationView) this.binding.loadingIndicator).playAnimation();
        }
    }

    /**
     * z selects the start time when true and the end time when false.
     */
    public final void showQuietHourDialog(boolean z) {
        NotificationModels.Preferences preferences = this.preferences;
        String str = z ? preferences != null ? preferences.quiet_hours_start : null : preferences != null ? preferences.quiet_hours_end : null;
        Context context = requireContext();
        // Defaults are 22:00 for the start and 07:00 for the end, used whenever no stored value
        // parses.
        int[] iArr = {z ? 22 : 7, 0};
        if (str != null) {
            // Expects "H:m" text. For example " 23:15 " gives {23, 15}, while "25:00" fails the
            // range check and "ab:00" throws NumberFormatException, and both of these keep the
            // default.
            String[] split = str.trim().split(":");
            if (split.length >= 2) {
                try {
                    int parseInt = Integer.parseInt(split[0].trim());
                    int parseInt2 = Integer.parseInt(split[1].trim());
                    if (parseInt >= 0 && parseInt <= 23 && parseInt2 >= 0 && parseInt2 <= 59) {
                        iArr = new int[]{parseInt, parseInt2};
                    }
                } catch (NumberFormatException unused) {
                }
            }
        }
        // The bundle passes the edited side and the initial hour and minute to the dialog.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_start", z);
        bundle.putInt("hour", iArr[0]);
        bundle.putInt("minute", iArr[1]);
        com.fenlenor.android.data.DialogBuilder builderRef = EventBus.newDialog(context, "quiet_hour");
        ((DialogSpec) builderRef.state).palette = "yellow";
        // The title depends on which side is being edited; the body and both buttons are the same
        // for either side.
        builderRef.setTitleRes(z ? 2131951992 : 2131951987);
        builderRef.setBodyRes(2131951986);
        builderRef.addPrimaryAction(2131951990, "save");
        builderRef.addTextAction(2131951897, "cancel");
        ((DialogSpec) builderRef.state).dismiss = 1;
        // The prepared bundle is attached here so that the dialog opens at the parsed time.
        builderRef.cache = bundle;
        builderRef.owner = new com.fenlenor.android.view.dialog.catalog.FragmentSupplier(0);
        builderRef.showFromFragment(this);
    }

    /**
     * Reports the toggle, then sends a one-key map such as {weekly_report_enabled: true}.
     */
    public final void updateSetting(String str, boolean z) {
        Telemetry.reportEvent("notification_setting_toggled", Telemetry.mapOf("setting_key", str, "enabled", Boolean.valueOf(z)));
        HashMap hashMap = new HashMap();
        hashMap.put(str, Boolean.valueOf(z));
        // The cache is updated so later reads match the switch; a key matching none of these
        // checks is still sent but not mirrored.
        if ("review_reminders_enabled".equals(str)) {
            this.preferences.review_reminders_enabled = z;
        }
        if ("streak_reminders_enabled".equals(str)) {
            this.preferences.streak_reminders_enabled = z;
        }
        if ("friend_news_enabled".equals(str)) {
            this.preferences.friend_news_enabled = z;
        }
        if ("share_activity_with_friends".equals(str)) {
            this.preferences.share_activity_with_friends = z;
        }
        if ("weekly_report_enabled".equals(str)) {
            this.preferences.weekly_report_enabled = z;
        }
        savePreferences(hashMap);
    }

    /**
     * Stores the string into the matching start or end field of the cached preferences, then shows
     * it in Persian digits. Each step is skipped when its target is null.
     */
    public final void updateQuietHourText(String str, boolean z) {
        NotificationModels.Preferences preferences = this.preferences;
        if (preferences != null) {
            if (z) {
                preferences.quiet_hours_start = str;
            } else {
                preferences.quiet_hours_end = str;
            }
        }
        NotificationSettingsBinding competitionReviewBinding = this.binding;
        if (competitionReviewBinding != null) {
            (z ? (TextView) competitionReviewBinding.quietHoursStartText : competitionReviewBinding.quietHoursEndText).setText(toPersianDigits(str));
        }
    }
}
