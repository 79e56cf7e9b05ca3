/*
 * Walks the signup flow through real screens and checks both the result on the stub and what the
 * phone stored. toPhoneStep starts from WelcomeActivity, follows its started intent into
 * IntroActivity and taps through the intro, name, grade, field and exam steps with proceed. The
 * first test sends a friend's code with the phone, reads the OTP from the latest toast, types it
 * one digit per box and expects PlacementActivity. It then finds the user through the saved token
 * and checks every chosen field. The second test has the code refused and checks that no OTP is
 * issued. It then goes back a step and forward again and expects the code field still open with
 * the refused code in it.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenor.android.view.activity.IntroActivity;
import com.fenlenor.android.view.activity.PlacementActivity;
import com.fenlenor.android.view.activity.WelcomeActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Signup: welcome's signup button, the intro, name, grade, field and exam steps, the phone with a
 * friend's referral code, the OTP the server sends, then the placement test with a saved session.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupTest extends StandInTest {

    @Test
    public void newPhoneSignsUpWithAFriendsCode() throws Exception {
        IntroActivity intro = toPhoneStep();
        String phone = "09120003001";
        ((EditText) intro.findViewById(R.id.phone_input)).setText(phone);
        // The "have a code" link opens the code field.
        intro.findViewById(R.id.referral_have_code).performClick();
        ((EditText) intro.findViewById(R.id.referral_code_input)).setText("R2001");
        // Submitting with a code sends the phone and the code together, and the OTP boxes appear
        // only after the server answers.
        intro.findViewById(R.id.referral_submit).performClick();
        LoginTest.awaitMain(() -> intro.findViewById(R.id.otp_digit_1) != null);

        // The OTP reaches the test as the latest toast, and it must equal the one the stub issued
        // for this phone.
        String code = ShadowToast.getTextOfLatestToast();
        assertEquals(StubServers.api.otpFor(phone), code);
        int[] digits = {R.id.otp_digit_1, R.id.otp_digit_2, R.id.otp_digit_3,
                R.id.otp_digit_4, R.id.otp_digit_5, R.id.otp_digit_6};
        // Six boxes for six characters: box i gets the single character at index i.
        for (int i = 0; i < digits.length; i++) {
            ((EditText) intro.findViewById(digits[i])).setText(code.substring(i, i + 1));
        }
        intro.findViewById(R.id.otp_verify_button).performClick();
        Intent[] started = new Intent[1];
        LoginTest.awaitMain(() -> (started[0] = shadowOf(intro).getNextStartedActivity()) != null);

        assertEquals(PlacementActivity.class.getName(), started[0].getComponent().getClassName());
        // The session token is saved in StudentPrefs under "token", and the stub maps it to a user
        // id and then to the user.
        String token = intro.getSharedPreferences("StudentPrefs", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        ApiStub.User user = StubServers.api.users.get(StubServers.api.tokens.get(token));
        assertEquals(phone, user.phone);
        // The first and last names from the name step, joined by a space.
        assertEquals("Sara Karimi", user.displayName());
        // Grade, field and provider are the values behind the first grade option, the first field
        // option and the first exam option chosen in toPhoneStep.
        assertEquals("first", user.grade);
        assertEquals("math_physics", user.field);
        assertEquals("kanoon", user.provider);
        // The typed "R2001" is stored as "2001".
        assertEquals("2001", user.referredBy);
    }

    @Test
    public void refusedCodeSendsNoCodeAndStaysTypedAfterLeavingTheStep() throws Exception {
        IntroActivity intro = toPhoneStep();
        String phone = "09120003002";
        ((EditText) intro.findViewById(R.id.phone_input)).setText(phone);
        intro.findViewById(R.id.referral_have_code).performClick();
        ((EditText) intro.findViewById(R.id.referral_code_input)).setText("NOSUCH1");
        intro.findViewById(R.id.referral_submit).performClick();
        TextView status = intro.findViewById(R.id.referral_status_text);
        String refused = intro.getString(2131952464);
        LoginTest.awaitMain(() -> refused.contentEquals(status.getText()));
        // The phone step stays, and no code went out.
        assertNull(StubServers.api.otpFor(phone));

        // Back to the exam step and on again: the step is built anew from the shared view model.
        intro.findViewById(R.id.otp_back).performClick();
        // Waits for the exam list to be rebuilt with its continue button enabled, which shows the
        // earlier choice was kept.
        LoginTest.awaitMain(() -> intro.findViewById(R.id.exam_option_list) != null
                && ((ViewGroup) intro.findViewById(R.id.exam_option_list)).getChildCount() > 0
                && intro.findViewById(R.id.summary_continue_button).isEnabled());
        proceed(intro);
        LoginTest.awaitMain(() -> intro.findViewById(R.id.phone_input) != null);
        // The field is a new view after the step is rebuilt, so its visibility and text can only
        // come from the shared view model.
        EditText code = intro.findViewById(R.id.referral_code_input);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals("NOSUCH1", code.getText().toString());
    }

    /** From welcome through the intro, name, grade, field and exam steps to the phone step. */
    static IntroActivity toPhoneStep() throws Exception {
        // Marks the device online before any screen starts, as signIn does for the other tests.
        StartProgram.deviceOnline();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcomeSignupButton).performClick();
        // The intent the signup button started is reused to build IntroActivity, so any extras it
        // carries reach the intro.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();

        // Four intro screens and the question mark screen, each with its continue button.
        for (int i = 0; i < 5; i++) {
            proceed(intro);
        }
        LoginTest.awaitMain(() -> intro.findViewById(R.id.first_name_input) != null);
        ((EditText) intro.findViewById(R.id.first_name_input)).setText("Sara");
        ((EditText) intro.findViewById(R.id.last_name_input)).setText("Karimi");
        proceed(intro);

        LoginTest.awaitMain(() -> intro.findViewById(R.id.grade_option_list) != null
                && ((ViewGroup) intro.findViewById(R.id.grade_option_list)).getChildCount() > 0);
        ((ViewGroup) intro.findViewById(R.id.grade_option_list)).getChildAt(0).performClick();
        proceed(intro);

        LoginTest.awaitMain(() -> intro.findViewById(R.id.field_option_first) != null
                && intro.findViewById(R.id.field_option_first).getVisibility() == View.VISIBLE);
        intro.findViewById(R.id.field_option_first).performClick();
        proceed(intro);

        LoginTest.awaitMain(() -> intro.findViewById(R.id.exam_option_list) != null
                && ((ViewGroup) intro.findViewById(R.id.exam_option_list)).getChildCount() > 0);
        ((ViewGroup) intro.findViewById(R.id.exam_option_list)).getChildAt(0).performClick();
        proceed(intro);
        LoginTest.awaitMain(() -> intro.findViewById(R.id.phone_input) != null);
        return intro;
    }

    /** Taps the shown step's continue button and lets the step change. */
    static void proceed(IntroActivity intro) throws Exception {
        intro.findViewById(R.id.summary_continue_button).performClick();
        // Running the main looper's pending tasks lets the next step's views exist before the next
        // findViewById.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
