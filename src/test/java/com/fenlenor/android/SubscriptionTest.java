package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Subscription: a signed-in user returns from the gateway with a "success" link; the splash routes
 * to the subscription screen, which loads the plans and asks the server, which (no markPaid) says
 * unpaid, so the plans and purchase button stay and no active subscription is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends StandInTest {

    @Test
    public void paymentReturnShowsPlansAndStaysUnpaid() throws Exception {
        ApiStub.User user = StubServers.api.addUser("09120003001", "Sara", "Tehrani");
        StartProgram.saveSession(StubServers.api.issueToken(user));

        Activity shown = StartProgram.run("https://sampleapp.example/payment/success", 3000, null);
        assertEquals(SubscriptionActivity.class, shown.getClass());
        SubscriptionActivity screen = (SubscriptionActivity) shown;
        RecyclerView plans = screen.findViewById(R.id.content_list);
        LoginTest.awaitMain(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);

        assertEquals(View.VISIBLE, plans.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_purchase).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.active_panel).getVisibility());
        assertFalse(screen.premium);
        // The server's side: nothing was paid, so the user has no subscription.
        assertTrue(StubServers.api.paidIntents.isEmpty());
        assertNull(user.premiumUntil);
    }
}
