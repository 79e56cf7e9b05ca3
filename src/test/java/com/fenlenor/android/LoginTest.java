package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenlenor.android.view.activity.LoginActivity;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.WelcomeActivity;
import com.fenlenor.stub.StubServers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login: welcome's login button, the phone number, the OTP the server sends, then home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {

    static final String PHONE = "09120002001";

    @Test
    public void knownPhoneLogsInWithTheSentCode() throws Exception {
        StartProgram.deviceOnline();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcomeLoginButton).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        ((EditText) login.findViewById(R.id.field_right)).setText(PHONE);
        login.findViewById(R.id.back_arrow).performClick();
        awaitMain(() -> login.findViewById(R.id.otp_digit_1) != null);

        // The server's dev code is shown as a toast, as the SMS would carry it.
        String code = ShadowToast.getTextOfLatestToast();
        assertEquals(StubServers.api.otpFor(PHONE), code);
        type(login, code);
        login.findViewById(R.id.otp_verify_button).performClick();
        Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        String token = login.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        assertEquals("2001", StubServers.api.tokens.get(token));
    }

    /**
     * A wrong code, then every box cleared from the last back to the first and the right code
     * typed: the code sent is the one the boxes show, and the student is signed in.
     */
    @Test
    public void codeCorrectedInTheBoxesIsTheOneSent() throws Exception {
        StartProgram.deviceOnline();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcomeLoginButton).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.field_right)).setText(PHONE);
        login.findViewById(R.id.back_arrow).performClick();
        awaitMain(() -> login.findViewById(R.id.otp_digit_1) != null);
        String code = StubServers.api.otpFor(PHONE);

        StringBuilder wrong = new StringBuilder();
        for (char c : code.toCharArray()) {
            wrong.append((char) ('0' + (c - '0' + 1) % 10));
        }
        type(login, wrong.toString());
        login.findViewById(R.id.otp_verify_button).performClick();
        awaitMain(() -> "کد اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        for (int i = DIGITS.length - 1; i >= 0; i--) {
            ((EditText) login.findViewById(DIGITS[i])).setText("");
        }
        type(login, code);
        login.findViewById(R.id.otp_verify_button).performClick();
        Intent[] started = new Intent[1];
        awaitMain(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);

        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("2001", StubServers.api.tokens.get(login.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE).getString("token", null)));
    }

    /** The code screen, recreated as on a rotation, is still the code screen. */
    @Test
    public void codeScreenStaysThroughARecreation() throws Exception {
        StartProgram.deviceOnline();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.field_right)).setText(PHONE);
        controller.get().findViewById(R.id.back_arrow).performClick();
        awaitMain(() -> controller.get().findViewById(R.id.otp_digit_1) != null);

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().findViewById(R.id.otp_digit_1));
    }

    static final int[] DIGITS = {R.id.otp_digit_1, R.id.otp_digit_2, R.id.otp_digit_3,
            R.id.otp_digit_4, R.id.otp_digit_5, R.id.otp_digit_6};

    /** Types code into the six OTP boxes, one digit a box, as the keyboard does. */
    static void type(android.app.Activity screen, String code) {
        for (int i = 0; i < DIGITS.length; i++) {
            ((EditText) screen.findViewById(DIGITS[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Runs the main looper, letting the server's answers arrive, until done holds (10 s at most). */
    static void awaitMain(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
