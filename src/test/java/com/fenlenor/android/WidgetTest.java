/*
 * Places the large streak widget and the small widget through Robolectric's AppWidgetManager
 * shadow and checks that placing them queued WidgetRefreshService's job. It then runs that job by
 * hand against StubServers.api and waits for it to finish. An ACTION_APPWIDGET_UPDATE broadcast
 * for the large widget's id repaints it. The test compares the content description before and
 * after, and checks both widgets' images and the small one's description.
 */
package com.fenlenor.android;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.fenlenor.android.widget.BambooWidgetProvider;
import com.fenlenor.android.widget.StreakWidgetProvider;
import com.fenlenor.android.widget.WidgetRefreshService;
import com.fenlenor.stub.ApiStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home-screen widgets (large and small): placed, refreshed by its job from the server, repainted by the update broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends StandInTest {

    @Test
    public void updateBroadcastFillsTheWidgetFromTheServersData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiStub.User me = signIn("09120000051", "نرگس", "موسوی");
        // The streak values are set on the server's user before the job runs, so the refresh
        // fetches them.
        me.streak = 6;
        me.longestStreak = 9;

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(StreakWidgetProvider.class, R.layout.widget_tall);
        int small = shadowOf(widgets).createWidget(BambooWidgetProvider.class, R.layout.widget_small);
        View placed = shadowOf(widgets).getViewFor(id);
        CharSequence before = placed.findViewById(R.id.widget_tall_root).getContentDescription();
        assertNotNull(before);
        // Placing it queued the refresh job; the system runs it once a network is there.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(WidgetRefreshService.BASE_JOB_ID));
        // Robolectric does not run scheduled jobs, so the service is created and started here
        // directly; onStartJob returning true means the work continues in the background until the
        // job is marked finished.
        WidgetRefreshService job = Robolectric.buildService(WidgetRefreshService.class).create().get();
        assertTrue(job.onStartJob(null));
        LoginTest.awaitMain(() -> shadowOf(job).getIsJobFinished());

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, StreakWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // sendBroadcast only queues delivery; idling the main looper runs the provider's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        View shown = shadowOf(widgets).getViewFor(id);
        CharSequence after = shown.findViewById(R.id.widget_tall_root).getContentDescription();
        // The values are compared as strings because two CharSequences of different types can hold
        // the same text.
        assertNotEquals(before.toString(), after.toString());
        // The stand-in's exam is twelve days away.
        assertTrue(after.toString(), after.toString().contains("۱۲ روز تا آزمون"));
        assertNotNull(((ImageView) shown.findViewById(R.id.widget_tall_image)).getDrawable());
        // Only the large widget's id is in the broadcast, yet the small one is also expected to
        // have an image and a description.
        View smallShown = shadowOf(widgets).getViewFor(small);
        assertNotNull(((ImageView) smallShown.findViewById(R.id.widget_small_image)).getDrawable());
        assertNotNull(smallShown.findViewById(R.id.widget_small_root).getContentDescription());
    }
}
