/*
 * Opens ReferralActivity signed in as a student the stub knows, waits until both the invite card
 * and the claim card are shown, then drives the claim form. In the first case a known code is
 * claimed and the stub records the referrer. In the second an unknown code is refused and the form
 * stays editable. In the third a code kept from an incoming link is turned down because the
 * student was already referred, and the kept code is cleared. Result texts come from the
 * activity's own resources.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenlenor.android.view.activity.ReferralActivity;
import com.fenlenor.stub.ApiStub;

import storage.PhoneStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Referral: the invite screen as home's card opens it, showing the own code and claiming a friend's. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest extends StandInTest {

    @Test
    public void newStudentSeesOwnCodeAndClaimsAFriendsCode() throws Exception {
        ApiStub.User me = signIn("09120004001", "نگار", "صادقی");
        ReferralActivity screen = open(me);
        assertEquals(me.referralCode, screen.binding.inviteCode.getText().toString());

        // A lowercase code is typed, yet the claim succeeds and referredBy becomes "2002", so
        // neither case nor the leading letter blocks the match.
        screen.binding.codeEdit.setText("r2002");
        screen.binding.manualSubmit.performClick();
        // The next button taking the claimed label is the screen's sign that the server accepted
        // the code.
        LoginTest.awaitMain(() -> screen.getString(2131952370).contentEquals(screen.binding.btnNext.getText()));
        assertEquals("2002", me.referredBy);
        // Claimed: the field and the button give way to the result.
        assertEquals(View.GONE, screen.binding.codeEdit.getVisibility());
    }

    @Test
    public void unknownCodeIsRefusedAndCanBeRetyped() throws Exception {
        ApiStub.User me = signIn("09120004002", "رضا", "نوری");
        ReferralActivity screen = open(me);

        screen.binding.codeEdit.setText("NOSUCH1");
        screen.binding.manualSubmit.performClick();
        String refused = screen.getString(2131952376);
        LoginTest.awaitMain(() -> refused.contentEquals(screen.binding.claimStatus.getText()));
        // A refused code leaves the student's record with no referrer.
        assertNull(me.referredBy);
        assertEquals(View.VISIBLE, screen.binding.codeEdit.getVisibility());
        assertEquals(true, screen.binding.manualSubmit.isEnabled());
    }

    @Test
    public void aLinkAfterAnEarlierReferralIsToldItCannotBeClaimed() throws Exception {
        ApiStub.User me = signIn("09120004003", "لیلا", "مرادی");
        // Set before the screen opens, so the server already sees an earlier referral when the
        // kept code is claimed.
        me.referredBy = "2001";
        // As the main screen takes a referral link: the code is kept, then this screen opens.
        PhoneStorage.parseReferralLink(RuntimeEnvironment.getApplication(), Uri.parse("https://learnhub.example/r/R2003"));
        // With the "deep_link" entry point the screen claims the kept code by itself, with nothing
        // typed.
        ReferralActivity screen = open(me, "deep_link");

        String alreadyClaimed = screen.getString(2131952371);
        LoginTest.awaitMain(() -> alreadyClaimed.contentEquals(screen.binding.claimStatus.getText()));
        assertEquals("2001", me.referredBy);
        // The kept code is dropped even though its claim was refused.
        assertNull(PhoneStorage.getPendingReferralCode(screen));
    }

    /**
     * The home card is the default entry point.
     */
    static ReferralActivity open(ApiStub.User me) throws Exception {
        return open(me, "home_card");
    }

    /** Signed in as me, opens the screen from the entry point given and waits for the hub. */
    static ReferralActivity open(ApiStub.User me, String entryPoint) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReferralActivity.class)
                .putExtra("entry_point", entryPoint);
        ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class, intent).setup().get();
        // Both cards become visible only once the screen's data has loaded.
        LoginTest.awaitMain(() -> screen.binding.inviteCard.getVisibility() == View.VISIBLE
                && screen.binding.claimCard.getVisibility() == View.VISIBLE);
        return screen;
    }
}
