/*
 * Three tests of WeeklyReportActivity with StubServers.api behind it. The first opens the screen
 * as the home card does, waits for its content and for the server to mark the report seen, then
 * follows the share button to a chooser. That chooser wraps an image/png ACTION_SEND whose stream
 * comes from the app's file provider and whose cached file is not empty. The second seeds
 * yesterday's study, lets MainActivity offer the report card, and follows its button. The third
 * points the app at a closed local port and checks the error and retry states.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.WeeklyReportActivity;
import com.fenlenor.stub.ApiStub;
import com.fenlenor.stub.StubServers;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Weekly report: the home card opens it, the server's report shows and is marked seen, and it shares
 * as an image; an unseen report with study in its week is offered on home and counts that week's
 * answers; an unreachable server leaves a way to ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReportTest extends StandInTest {

    @Test
    public void reportShowsAndSharesAsAnImage() throws Exception {
        ApiStub.User me = signIn("09120000041", "علی", "رضایی");

        // As the home card opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeeklyReportActivity.class)
                .putExtra("entry_point", "home_card");
        WeeklyReportActivity report = Robolectric.buildActivity(WeeklyReportActivity.class, intent).setup().get();
        // The seen mark is read from the server's user, so the wait covers the request that sets
        // it as well as the screen's content.
        LoginTest.awaitMain(() -> report.findViewById(R.id.weekly_content_layout).getVisibility() == View.VISIBLE
                && me.weeklyReportSeen);
        assertEquals("گزارش این هفته", ((TextView) report.findViewById(R.id.weekly_headline)).getText().toString());

        report.findViewById(R.id.weekly_share_button).performClick();
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The zero day count in the shared text fits a user with no study seeded.
        assertEquals("0 روز از ۷ روز درس خواندم", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenlenor.android.fileprovider", image.getAuthority());
        // The image sits in the cache's shared folder; a non-zero length shows something was
        // written to it.
        File file = new File(new File(report.getCacheDir(), "shared"), "weekly-report.png");
        assertTrue(file.length() > 0);
    }

    @Test
    public void anUnseenReportIsOfferedOnHomeAndCountsTheWeeksAnswers() throws Exception {
        ApiStub.User me = signIn("09120000042", "علی", "رضایی");
        // Studied yesterday: two answers on two concepts, one right.
        String yesterday = ApiStub.day(System.currentTimeMillis() - 86400000L);
        me.xpByDate.put(yesterday, 12);
        me.answerLog.add(new String[] {yesterday, "math.fractions", "1"});
        me.answerLog.add(new String[] {yesterday, "math.powers", "0"});
        me.conceptStats.put("math.fractions", new int[] {1, 1});
        me.conceptStats.put("math.powers", new int[] {0, 1});

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup cards = main.findViewById(R.id.card_container);
        LoginTest.awaitMain(() -> cards.getChildCount() > 0
                && "گزارش هفته‌ات آماده است".equals(((TextView) cards.findViewById(R.id.tv_title)).getText().toString()));
        cards.findViewById(R.id.btn_cta).performClick();
        Intent[] started = new Intent[1];
        LoginTest.awaitMain(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(WeeklyReportActivity.class.getName(), started[0].getComponent().getClassName());

        WeeklyReportActivity report = Robolectric.buildActivity(WeeklyReportActivity.class, started[0]).setup().get();
        LoginTest.awaitMain(() -> report.findViewById(R.id.weekly_content_layout).getVisibility() == View.VISIBLE);
        // Both stats read 2: two logged answers and two distinct concepts, shown in Persian
        // digits.
        assertEquals("۲", report.binding.answersStat.value.getText().toString());
        assertEquals("۲", report.binding.conceptsStat.value.getText().toString());
    }

    @Test
    public void unreachableServerShowsTheErrorWithARetry() throws Exception {
        signIn("09120000042", "علی", "رضایی");
        String server = System.getProperty(StubServers.PROPERTY);
        int closed;
        // Binding to port 0 lets the system pick a free port, and closing the socket right away
        // leaves a port that nothing listens on, so connections to it are refused.
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = probe.getLocalPort();
        }
        // The API base now points at the closed port; the finally block puts the original back so
        // later tests reach StubServers again.
        System.setProperty(StubServers.PROPERTY, "http://127.0.0.1:" + closed + StubServers.API_PATH);
        try {
            WeeklyReportActivity report = Robolectric.buildActivity(WeeklyReportActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WeeklyReportActivity.class)).setup().get();
            View error = report.findViewById(R.id.weekly_error_view);
            LoginTest.awaitMain(() -> error.getVisibility() == View.VISIBLE);
            View retry = report.findViewById(R.id.weekly_cta_button);
            assertTrue(retry.isShown());
            assertFalse(report.findViewById(R.id.weekly_content_layout).isShown());

            retry.performClick();
            // The retry asks again: the loading state replaces the error.
            assertTrue(report.findViewById(R.id.convProgress).isShown());
            assertFalse(error.isShown());
        } finally {
            System.setProperty(StubServers.PROPERTY, server);
        }
    }
}
