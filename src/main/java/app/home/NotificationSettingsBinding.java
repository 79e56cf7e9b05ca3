/*
 * Holds the notification settings page's views as final fields. Every field but one is stored
 * exactly as passed in. The push channel switch is found in the constructor by its id under root.
 * root must therefore be non-null and already inflated with the page's layout when the binding is
 * built.
 */
package app.home;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.R;

/**
 * The views of the notification settings page. NotificationSettingsFragment passes the views it
 * looks up; the push channel switch is looked up here from the same root.
 */
public final class NotificationSettingsBinding {
    public final RelativeLayout root;
    public final LottieAnimationView loadingIndicator;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final ScrollView contentScroll;
    public final SwitchCompat friendNewsSwitch;
    public final SwitchCompat reviewRemindersSwitch;
    public final SwitchCompat shareActivitySwitch;
    public final SwitchCompat streakRemindersSwitch;
    public final SwitchCompat weeklyReportSwitch;
    public final TextView quietHoursEndText;
    public final TextView quietHoursStartText;
    public final TextView actionView;
    public final SwitchCompat pushChannelSwitch;

    /**
     * Parameters come in a fixed order and several share a type. Swapping two switches, or the two
     * quiet-hours texts, still compiles but binds the wrong view.
     */
    public NotificationSettingsBinding(RelativeLayout root, LottieAnimationView loadingIndicator,
            LinearLayout firstRow, LinearLayout secondRow, ScrollView contentScroll,
            SwitchCompat friendNewsSwitch, SwitchCompat reviewRemindersSwitch, SwitchCompat shareActivitySwitch,
            SwitchCompat streakRemindersSwitch, SwitchCompat weeklyReportSwitch, TextView quietHoursEndText,
            TextView quietHoursStartText, TextView actionView) {
        this.root = root;
        this.loadingIndicator = loadingIndicator;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.contentScroll = contentScroll;
        this.friendNewsSwitch = friendNewsSwitch;
        this.reviewRemindersSwitch = reviewRemindersSwitch;
        this.shareActivitySwitch = shareActivitySwitch;
        this.streakRemindersSwitch = streakRemindersSwitch;
        this.weeklyReportSwitch = weeklyReportSwitch;
        this.quietHoursEndText = quietHoursEndText;
        this.quietHoursStartText = quietHoursStartText;
        this.actionView = actionView;
        // findViewById searches root's whole subtree and returns null when no view has that id.
        // This field is null if the layout lacks the switch.
        this.pushChannelSwitch = root.findViewById(R.id.switch_push_channel);
    }
}
