/*
 * Covers the signed-in student's own settings and profile screens against the stub server.
 * Settings is opened through its deep link and waited on until its form has data. Each action is
 * then checked on the stub user or the stub's shared state: a name edit, an avatar upload through
 * the system picker, account deletion through a confirm dialog, the launcher switch, and the
 * release row. The profile tests build OwnerProfileActivityActivity directly and read its
 * fragment's binding. The release test changes the stub's release map and the cached
 * SessionCache.clientRelease, and it puts both back in a finally block so later tests see the
 * defaults.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.ProfileFragment;
import app.home.SettingsFragment;

import com.fenlenor.android.model.SessionCache;
import com.fenlenor.android.view.activity.ExamBudgetActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.OwnerProfileActivityActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Own profile: the name and avatar edited in settings reach the server; the own profile shows them;
 * its exam button opens the exam budget. Settings asks before the account deletion it sends.
 * The launcher switch in settings lets the server's icon for the student's day take the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends StandInTest {

    /** Opens settings as a fenlenor://settings link reaching the home screen does, once its form is filled. */
    static SettingsFragment openSettings(MainActivity[] main) throws Exception {
        // dataLoaded becomes true once the form has been filled from the server, so the fields can
        // be read straight away.
        return openLink("fenlenor://settings", SettingsFragment.class, main, settings -> settings.dataLoaded);
    }

    @Test
    public void editedNameReachesTheServerAndTheProfile() throws Exception {
        ApiStub.User me = signIn("09120005001", "سینا", "مرادی");
        SettingsFragment settings = openSettings(new MainActivity[1]);
        // The field named emailInput holds the first name here, and it is the field that gets
        // edited.
        assertEquals("سینا", settings.binding.emailInput.getText().toString());

        settings.binding.emailInput.setText("سینا جان");
        settings.binding.confirmButton.performClick();
        // The stub updates firstName only after the save request, so the test waits for it.
        awaitMain(() -> "سینا جان".equals(me.firstName));

        // The own profile, as the drawer opens it, shows the server's name.
        OwnerProfileActivityActivity profile = Robolectric.buildActivity(OwnerProfileActivityActivity.class).setup().get();
        // The profile joins first and last name with a space and shows them as visible text.
        awaitMain(() -> StartProgram.visibleTexts(profile.getWindow().getDecorView()).contains("سینا جان مرادی"));
    }

    @Test
    public void launcherSwitchGivesTheIconOfTheStudentsDay() throws Exception {
        ApiStub.User me = signIn("09120005003", "سینا", "مرادی");
        // Studied today: the server's icon for the day is the cheerful one.
        me.lastActivityOn = ApiStub.day(System.currentTimeMillis());
        SettingsFragment settings = openSettings(new MainActivity[1]);
        // The switch stays disabled until the launcher settings have loaded, and clicking it
        // earlier would do nothing.
        awaitMain(() -> settings.binding.darkModeSwitch.isEnabled());
        // The switch named darkModeSwitch is the launcher switch on this page.
        settings.binding.darkModeSwitch.performClick();
        awaitMain(() -> Boolean.TRUE.equals(me.launcherPrefs.get("dynamic_launcher_enabled")));

        // The next home load applies it.
        Robolectric.buildActivity(MainActivity.class).setup();
        android.content.pm.PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.ComponentName cute = new android.content.ComponentName(RuntimeEnvironment.getApplication(), "com.fenlenor.android.launcher.IconCuteAlias");
        // Success means the named activity-alias has been enabled in the package manager.
        awaitMain(() -> packages.getComponentEnabledSetting(cute) == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    @Test
    public void pickedAvatarIsUploadedWithTheSave() throws Exception {
        ApiStub.User me = signIn("09120005002", "سینا", "مرادی");
        MainActivity[] main = new MainActivity[1];
        SettingsFragment settings = openSettings(main);
        // A small picture as the gallery would hand it over.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // The JVM's ImageIO encodes a 4×4 blank PNG, which gives real image bytes for the upload.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] image = png.toByteArray();
        Uri picked = Uri.parse("content://com.fenlenor.test.media/avatar.png");
        // The shadow content resolver serves these bytes for the picked URI, standing in for a
        // gallery provider.
        shadowOf(main[0].getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));

        // The avatar button, labelled so, opens the system's image picker; the user picks one.
        assertEquals("انتخاب عکس پروفایل", settings.binding.saveButton.getText().toString());
        settings.binding.saveButton.performClick();
        // The picker is started for a result, so the request is taken from the shadow's record of
        // for-result starts.
        ShadowActivity.IntentForResult pick = shadowOf(main[0]).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The result is delivered with the picked URI as data, just as a gallery would return it.
        shadowOf(main[0]).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // avatarFile is set once the picked image has been read into a local file.
        awaitMain(() -> settings.avatarFile != null);

        settings.binding.confirmButton.performClick();
        awaitMain(() -> me.avatarUrl != null);
        // The stub stores uploaded media by URL, so the bytes under the user's avatar URL must
        // equal the PNG that was picked.
        assertArrayEquals(image, StubServers.api.media.get(me.avatarUrl));
    }

    @Test
    public void accountDeletionAsksInItsOwnWordsThenReachesTheServer() throws Exception {
        ApiStub.User me = signIn("09120005003", "سینا", "مرادی");
        MainActivity[] main = new MainActivity[1];
        SettingsFragment settings = openSettings(main);
        // The row's first child is its title label.
        assertEquals("حذف حساب کاربری", ((TextView) settings.binding.privacyLayout.getChildAt(0)).getText().toString());

        settings.binding.privacyLayout.performClick();
        Fragment[] dialog = new Fragment[1];
        // The confirm dialog is a child fragment tagged "delete_account", and its view exists once
        // it is shown.
        awaitMain(() -> (dialog[0] = settings.getChildFragmentManager().findFragmentByTag("delete_account")) != null
                && dialog[0].getView() != null);
        java.util.List<String> texts = StartProgram.visibleTexts(dialog[0].getView());
        assertTrue(texts.toString(), texts.contains("حذف حساب کاربری"));
        // The dialog's body text says deletion data is removed after 7 days.
        assertTrue(texts.toString(), texts.contains("درخواست حذف ثبت می‌شود و حساب و همهٔ داده‌هایت پس از ۷ روز برای همیشه پاک می‌شوند."));
        assertTrue(texts.toString(), texts.contains("حذف حساب"));
        assertTrue(texts.toString(), texts.contains("انصراف"));

        View confirm = dialog[0].getView().findViewById(R.id.moro_dialog_primary);
        assertNotNull(confirm);
        confirm.performClick();
        // deletionRequestedAt is set on the stub once the deletion request has arrived.
        awaitMain(() -> me.deletionRequestedAt != null);
    }

    @Test
    public void examButtonAndExamIconOpenTheExamBudget() throws Exception {
        signIn("09120005003", "سینا", "مرادی");
        OwnerProfileActivityActivity profile = Robolectric.buildActivity(OwnerProfileActivityActivity.class).setup().get();
        ProfileFragment fragment = (ProfileFragment) profile.getSupportFragmentManager().findFragmentById(R.id.fragment_owner_profile);
        // Once the profile is in, the exam button carries the student's exam and its listener.
        awaitMain(() -> fragment.binding != null && fragment.binding.actionButton.hasOnClickListeners()
                && fragment.binding.actionButton.getText().length() > 0);

        fragment.binding.actionButton.performClick();
        // Each click's started intent is taken from the shadow, so the second check can only see
        // the intent from the second click.
        assertEquals(ExamBudgetActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        // The exam icon passes its tap on to the button.
        fragment.binding.examIcon.performClick();
        assertEquals(ExamBudgetActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /** A newer release with a store link: the settings' release row opens the store at this app. */
    @Test
    public void newerReleaseRowOpensItsStoreLink() throws Exception {
        signIn("09120005006", "سینا", "مرادی");
        String link = "market://details?id=com.fenlenor.android";
        // A release code above the one put back in the finally block and a store URL make the
        // settings page offer an update.
        StubServers.api.release.put("latest_version_code", 10070);
        StubServers.api.release.put("store_url", link);
        try {
            MainActivity[] main = new MainActivity[1];
            SettingsFragment settings = openSettings(main);
            // accountState being non-null shows the settings data, release included, has loaded.
            awaitMain(() -> settings.accountState != null);
            settings.binding.generalLayout.performClick();
            Intent opened;
            // Taking started intents one by one skips any that aren't VIEW intents; the loop ends
            // on the first VIEW intent or when none are left.
            do {
                opened = shadowOf(main[0]).getNextStartedActivity();
            } while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction()));
            assertNotNull(opened);
            assertEquals(link, opened.getDataString());
        } finally {
            // These values go back into the stub's shared release map, so later tests don't see
            // the newer release.
            StubServers.api.release.put("latest_version_code", 10069);
            StubServers.api.release.put("store_url", null);
            // The cached release is cleared as well, so the next test reads it from the server
            // again.
            SessionCache.clientRelease = null;
        }
    }
}
