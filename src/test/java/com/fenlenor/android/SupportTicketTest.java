/*
 * Files a support request through SupportRequestActivity and checks the result on both sides. The
 * first category is tapped once categories appear, the subject and details are typed, and submit
 * is clicked. The test waits for the screen to start SupportTicketsActivity. It then reads the
 * only ticket in StubServers.api and matches its subject, its category against the screen's
 * selectedCategoryKey, and its owner against the signed-in user.
 */
package com.fenlenor.android;

import static com.fenlenor.android.LoginTest.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlenor.android.view.activity.SupportRequestActivity;
import com.fenlenor.android.view.activity.SupportTicketsActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Support: a signed-in student files a request; the server keeps the ticket and the list opens. */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketTest extends StandInTest {

    @Test
    public void submittedRequestBecomesATicket() throws Exception {
        ApiStub.User user = signIn("09120003001", "مریم", "کاظمی");
        // As SupportNavigationClickListener kind 0 opens it: a plain intent.
        SupportRequestActivity request = Robolectric.buildActivity(SupportRequestActivity.class).setup().get();

        // The categories come from the bootstrap (defaults first, then the server's).
        LinearLayout categories = request.findViewById(R.id.requestCategories);
        // Categories are added as child views at runtime, so the first one can be clicked only
        // after it exists.
        awaitMain(() -> categories.getChildCount() > 0);
        categories.getChildAt(0).performClick();
        ((EditText) request.findViewById(R.id.requestSubject)).setText("ورود به حساب");
        ((EditText) request.findViewById(R.id.requestDetails)).setText("کد تأیید برای من نمی‌رسد، لطفاً بررسی کنید.");
        request.findViewById(R.id.requestSubmit).performClick();

        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the started intent, because
        // getNextStartedActivity consumes it and would return null on a second call.
        awaitMain(() -> (started[0] = shadowOf(request).getNextStartedActivity()) != null);
        assertEquals(SupportTicketsActivity.class.getName(), started[0].getComponent().getClassName());

        // Exactly one ticket, so a single submit must not file duplicates.
        assertEquals(1, StubServers.api.tickets.size());
        Map.Entry<String, Map<String, Object>> ticket = StubServers.api.tickets.entrySet().iterator().next();
        assertEquals("ورود به حساب", ticket.getValue().get("subject"));
        // Comparing against the screen's own field means the test does not fix which key the first
        // category carries.
        assertEquals(request.selectedCategoryKey, ticket.getValue().get("category"));
        assertEquals(user.id, StubServers.api.ticketOwners.get(ticket.getKey()));
    }
}
