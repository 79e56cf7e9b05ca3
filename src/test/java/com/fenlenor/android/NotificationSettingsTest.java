package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.home.NotificationSettingsFragment;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notification settings: the server's settings are shown; a switch turned off is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends StandInTest {

    @Test
    public void turningOffTheWeeklyReportIsSavedOnTheServer() throws Exception {
        ApiStub.User me = signIn("09120009031", "نیلوفر", "امینی");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deep_link", "fenlenor://notification-settings");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        NotificationSettingsFragment[] page = new NotificationSettingsFragment[1];
        awaitMain(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof NotificationSettingsFragment) page[0] = (NotificationSettingsFragment) f;
            }
            return page[0] != null && page[0].preferences != null;
        });
        assertTrue(page[0].binding.weeklyReportSwitch.isChecked());
        assertEquals("۲۳:۰۰", page[0].binding.quietHoursStartText.getText().toString());

        page[0].binding.weeklyReportSwitch.performClick();
        awaitMain(() -> Boolean.FALSE.equals(me.notificationPrefs.get("weekly_report_enabled")));
        // Only the one setting changed.
        assertEquals(Boolean.TRUE, me.notificationPrefs.get("review_reminders_enabled"));
        assertEquals(Boolean.TRUE, me.notificationPrefs.get("friend_news_enabled"));
    }
}
