/*
 * Covers the payment return from two sides. The first test saves a session whose token comes from
 * StubServers.api, follows the success link through StartProgram.run, and checks that both the
 * screen and the server stay unpaid. The second starts a purchase by hand on SubscriptionActivity
 * and waits for the server to record a purchase intent and for the gateway start. It then comes
 * back through the success link and opens the payment history, where that one intent must be
 * listed under its plan's title.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlenor.android.view.activity.SubscriptionActivity;
import com.fenlenor.android.view.dialog.catalog.PurchaseIntentsFragment;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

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

        // The 3000 ms span ends the follow once the subscription screen starts nothing more.
        Activity shown = StartProgram.run("https://sampleapp.example/payment/success", 3000, null);
        assertEquals(SubscriptionActivity.class, shown.getClass());
        SubscriptionActivity screen = (SubscriptionActivity) shown;
        RecyclerView plans = screen.findViewById(R.id.content_list);
        // A missing adapter and an empty one both count as not loaded yet.
        LoginTest.awaitMain(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0);

        assertEquals(View.VISIBLE, plans.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_purchase).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.active_panel).getVisibility());
        // premium is the screen's own flag; with no paid intent on the server it has to stay
        // false.
        assertFalse(screen.premium);
        // The server's side: nothing was paid, so the user has no subscription.
        assertTrue(StubServers.api.paidIntents.isEmpty());
        assertNull(user.premiumUntil);
    }

    /**
     * A purchase started on the subscription screen (the plan picked, the purchase button tapped)
     * is listed, after the gateway's return, in the payment history that the screen's link opens.
     */
    @Test
    public void startedPurchaseIsListedInThePaymentHistory() throws Exception {
        ApiStub.User user = signIn("09120003002", "Reza", "Karimi");
        // The screen is built directly, without the splash or a link, so the purchase starts the
        // way a tap inside the app would start it.
        SubscriptionActivity first = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        RecyclerView plans = first.findViewById(R.id.content_list);
        // The view holder must exist as well, which needs the list laid out, before row 0 can be
        // clicked.
        LoginTest.awaitMain(() -> plans.getAdapter() != null && plans.getAdapter().getItemCount() > 0
                && plans.findViewHolderForAdapterPosition(0) != null);
        // Order matters: the plan is picked before the purchase button is tapped.
        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        first.findViewById(R.id.btn_purchase).performClick();
        LoginTest.awaitMain(() -> !StubServers.api.purchaseIntents.isEmpty());
        // Only the first intent is read; the history's single row below confirms there is just
        // one.
        Map<String, Object> intent = StubServers.api.purchaseIntents.values().iterator().next();
        assertEquals(user.id, intent.get("user_id"));
        // The purchase went on to the gateway's page, from which the student comes back.
        LoginTest.awaitMain(() -> org.robolectric.Shadows.shadowOf(first).peekNextStartedActivity() != null);
        // Consuming the gateway start clears it from first's queue; run then launches a new
        // SubscriptionActivity, and first is left as it is.
        org.robolectric.Shadows.shadowOf(first).getNextStartedActivity();

        // The cast expects the link to route to SubscriptionActivity; any other screen throws
        // ClassCastException here.
        SubscriptionActivity screen = (SubscriptionActivity) StartProgram.run("https://sampleapp.example/payment/success", 3000, null);
        LoginTest.awaitMain(() -> screen.history != null);
        screen.binding.linkText.performClick();
        // A one-element array lets the lambda hand back the fragment it found, since a lambda can
        // only capture effectively final locals.
        PurchaseIntentsFragment[] history = new PurchaseIntentsFragment[1];
        LoginTest.awaitMain(() -> {
            Object shown = screen.getSupportFragmentManager().findFragmentByTag("payment_history");
            history[0] = shown instanceof PurchaseIntentsFragment ? (PurchaseIntentsFragment) shown : null;
            // Finding the fragment is not enough: its recyclerView is set only once its view
            // exists.
            return history[0] != null && history[0].recyclerView != null;
        });
        RecyclerView list = history[0].recyclerView;
        LoginTest.awaitMain(() -> list.getAdapter().getItemCount() == 1);
        // The row names the plan the student picked; the payment is still open.
        Map<?, ?> plan = (Map<?, ?>) intent.get("plan");
        // plan is the map stored with the intent, so the title looked for is exactly what the
        // server holds.
        LoginTest.awaitMain(() -> StartProgram.visibleTexts(list).contains(plan.get("title")));
    }
}
