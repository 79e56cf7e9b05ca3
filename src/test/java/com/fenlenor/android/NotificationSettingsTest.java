/*
 * Checks the notification settings page against the stub server. After signing in, each test opens
 * the page through its deep link and waits until its preferences have loaded. It then makes one
 * change, either a switch click or a time-picker choice, and expects that change to land in the
 * signed-in user's notificationPrefs map on the stub. The tests poll with awaitMain because the
 * save finishes later, and they read the stub user that signIn returns. The time test also checks
 * that the untouched end of quiet hours stays the same and that the page's label follows the save.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import app.home.NotificationSettingsFragment;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.dialog.catalog.TimePickerFragment;
import com.fenlenor.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notification settings: the server's settings are shown; a switch turned off, and a quiet-hours
 * start picked on the time picker, are saved on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends StandInTest {

    @Test
    public void turningOffTheWeeklyReportIsSavedOnTheServer() throws Exception {
        ApiStub.User me = signIn("09120009031", "نیلوفر", "امینی");
        NotificationSettingsFragment page = openSettings();
        // The stub's defaults are the starting point: the weekly report is on and quiet hours
        // start at 23:00, shown in Persian digits.
        assertTrue(page.binding.weeklyReportSwitch.isChecked());
        assertEquals("۲۳:۰۰", page.binding.quietHoursStartText.getText().toString());

        // A single click flips the switch from on to off, and that should trigger the save.
        page.binding.weeklyReportSwitch.performClick();
        // Waits for the stub's stored value to become FALSE rather than checking right away,
        // because the request completes after the click returns.
        awaitMain(() -> Boolean.FALSE.equals(me.notificationPrefs.get("weekly_report_enabled")));
        // Only the one setting changed.
        assertEquals(Boolean.TRUE, me.notificationPrefs.get("review_reminders_enabled"));
        assertEquals(Boolean.TRUE, me.notificationPrefs.get("friend_news_enabled"));
    }

    @Test
    public void quietHoursStartPickedOnTheTimePickerIsSavedOnTheServer() throws Exception {
        ApiStub.User me = signIn("09120009032", "کاوه", "رضایی");
        NotificationSettingsFragment page = openSettings();

        // The first row opens the quiet-hours time picker as a child dialog tagged "quiet_hour".
        page.binding.firstRow.performClick();
        // A one-slot array lets the polling lambda hand the found picker out, since a lambda can
        // only capture effectively final locals.
        TimePickerFragment[] picker = new TimePickerFragment[1];
        awaitMain(() -> {
            Fragment shown = page.getChildFragmentManager().findFragmentByTag("quiet_hour");
            picker[0] = shown instanceof TimePickerFragment ? (TimePickerFragment) shown : null;
            // Both the fragment and its hourPicker must exist, because the wheels are only there
            // once the dialog's view has been built.
            return picker[0] != null && picker[0].hourPicker != null;
        });
        // The wheels open on the saved start, 23:00.
        assertEquals(23, picker[0].hourPicker.getValue());
        // 21 on the hour wheel and 30 on the minute wheel make 21:30, which is the value the stub
        // should later hold.
        picker[0].hourPicker.setValue(21);
        picker[0].minutePicker.setValue(30);
        // The dialog's primary button confirms the picked time.
        picker[0].requireView().findViewById(R.id.moro_dialog_primary).performClick();

        awaitMain(() -> "21:30".equals(me.notificationPrefs.get("quiet_hours_start")));
        // Only the start was changed, so the end keeps its stub default of 07:00.
        assertEquals("07:00", me.notificationPrefs.get("quiet_hours_end"));
        // The label on the page is redrawn from the saved time, shown in Persian digits.
        assertEquals("۲۱:۳۰", page.binding.quietHoursStartText.getText().toString());
    }

    /** Notification settings opened from its link, once the server's settings are shown. */
    private static NotificationSettingsFragment openSettings() throws Exception {
        // The throwaway one-slot array is required by openLink's signature; this class never reads
        // the activity back.
        return openLink("fenlenor://notification-settings", NotificationSettingsFragment.class, new MainActivity[1],
                page -> page.preferences != null);
    }
}
