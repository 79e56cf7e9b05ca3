/*
 * Refreshes widgets as a JobService without blocking the main thread. onStartJob skips the work
 * when there is no hashed scope or no widget; otherwise it stamps the attempt time in private
 * preferences and hands a BackgroundTask to a single-thread executor. currentTask is shared with
 * onStopJob and onDestroy, which mark it cancelled and cancel any call in flight. scheduleRefresh
 * enqueues one network-bound job under BASE_JOB_ID unless one is pending or an attempt started
 * within a minute; cancelRefresh removes the job, the expiry alarm and the stored stamp.
 * computeRefreshDelay picks the earliest of several refresh deadlines, floored at one minute.
 */
package com.fenlenor.android.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.fenlenor.android.model.ExamBudgetResponse;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.util.HomeCardResolver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.scheduling.BackgroundTask;

import json.JsonCodec;

/// Job that runs the widget refresh on a single background thread.
public class WidgetRefreshService extends JobService {

    /**
     * Serves both as the job id and as the request code of the expiry PendingIntent, so
     * cancelRefresh can match both.
     */
    public static final int BASE_JOB_ID = 5068546;
    private static final String PREFS_NAME = "learning_widget_refresh";
    private static final String LAST_ATTEMPT_KEY = "attempt_elapsed";
    private static final long MIN_RETRY_GAP_MS = 60_000L;

    /**
     * A single worker thread runs the tasks one at a time, in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Only the most recent task is kept; volatile makes a newly assigned reference visible to the
     * other threads that read it.
     */
    public volatile CancellableCallState currentTask;

    @Override
    public final boolean onStartJob(final JobParameters params) {
        final String scope;
        // Returning false tells JobScheduler that no work continues, so the job ends immediately.
        if ((scope = WidgetStore.hashScope(this)) == null
                || StreakWidgetProvider.getAllWidgetIds(this).length == 0) return false;

        final CancellableCallState task = new CancellableCallState();
        currentTask = task;
        // This elapsed-realtime stamp is what scheduleRefresh compares against to throttle new
        // jobs.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                .putLong(LAST_ATTEMPT_KEY, SystemClock.elapsedRealtime())
                .apply();
        executor.execute(new BackgroundTask(this, task, scope, params, 4));
        // Returning true tells JobScheduler that the work continues after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(final JobParameters params) {
        final CancellableCallState task = currentTask;
        if (task != null) {
            // Setting the flag before cancelling the call lets the worker see the stop even when
            // no call has started yet.
            task.cancelled = true;
            if (task.call != null) {
                task.call.cancel();
            }
        }
        // Returning false asks JobScheduler not to reschedule the stopped job.
        return false;
    }

    @Override
    public final void onDestroy() {
        final CancellableCallState task = currentTask;
        if (task != null) {
            task.cancelled = true;
            if (task.call != null) {
                task.call.cancel();
            }
        }
        // shutdownNow interrupts the worker thread and drops any queued tasks.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * AlarmManager.cancel matches PendingIntents by action, component and request code, so this
     * Intent must match the one used to set the alarm. Clearing the preferences removes the
     * last-attempt stamp, so the next scheduleRefresh is not throttled.
     */
    public static void cancelRefresh(final Context context) {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .cancel(BASE_JOB_ID);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(
                PendingIntent.getBroadcast(
                        context,
                        BASE_JOB_ID,
                        new Intent(context, StreakWidgetProvider.class)
                                .setAction("com.fenlenor.android.widget.EXPIRE"),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().clear().apply();
    }

    public static String buildPayload(final Context context) {
        // Apart from the client instance id, every value in the payload is a constant.
        final Map<String, Object> payload = new HashMap<>();
        payload.put("schema_version", 1);
        payload.put("platform", "android");
        payload.put("opportunity_version", 2);
        payload.put("client_instance_id", WidgetStore.getClientId(context));
        payload.put("supported_actions", Collections.emptyList());
        payload.put("notification_permission", "unsupported");
        payload.put("widget_present", true);
        payload.put("widget_supported", false);
        return new JsonCodec().toJson(payload);
    }

    /**
     * Starts from now + 30 minutes and lowers the boundary for each deadline present. For example,
     * generated 10 minutes ago gives now + 20 minutes, and a recommendation expiring in 5 minutes
     * lowers that to now + 5. Readiness evaluated 40 minutes ago has its window in the past and is
     * skipped, so the result is 300000 ms.
     */
    public static long computeRefreshDelay(final HomeBootstrapResponse.Data data,
                                           final LearningPathModels.Readiness currentReadiness) {
        final long now = System.currentTimeMillis();
        long boundary = now + 30L * 60 * 1000;
        final Long generated = HomeCardResolver.parseTimestamp(data.generated_at);
        if (generated != null) {
            // Unlike the other two deadlines, this one is taken even when it has passed: data
            // generated 40 minutes ago puts the boundary 10 minutes in the past.
            boundary = Math.min(boundary, generated + 30L * 60 * 1000);
        }
        /// Recommendation and Readiness refresh windows are independent. A
        /// long-lived recommendation must not suppress an earlier Readiness
        /// window, nor may stale readiness evidence shorten the scheduler.
        final Long recommendationExpires = data.home_decision != null
                ? HomeCardResolver.parseTimestamp(data.home_decision.expires_at) : null;
        if (recommendationExpires != null && recommendationExpires > now) {
            boundary = Math.min(boundary, recommendationExpires);
        }
        final ExamBudgetResponse.ReadinessEvidence ownEvidence =
                currentReadiness == null || currentReadiness.evidence == null
                        ? null : currentReadiness.evidence;
        Long readinessDue = ownEvidence == null ? null
                : HomeCardResolver.parseTimestamp(
                ownEvidence.evaluated_at);
        if (readinessDue != null && readinessDue + 30L * 60 * 1000 > now) {
            boundary = Math.min(boundary, readinessDue + 30L * 60 * 1000);
        }
        // A boundary that is near or already past gives a delay of at least one minute, never zero
        // or negative.
        return Math.max(60_000L, boundary - now);
    }

    /**
     * Static synchronized locks the class, so two concurrent callers cannot both pass the
     * pending-job check and schedule twice.
     */
    public static synchronized void scheduleRefresh(final Context context) {
        if (StreakWidgetProvider.getAllWidgetIds(context).length == 0
                || WidgetStore.hashScope(context) == null) {
            return;
        }
        final JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        if (scheduler.getPendingJob(BASE_JOB_ID) != null) {
            return;
        }
        final long lastAttempt = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                .getLong(LAST_ATTEMPT_KEY, -1L);
        final long now = SystemClock.elapsedRealtime();
        // The now >= lastAttempt check stops throttling after a reboot, when elapsedRealtime
        // restarts below the stored stamp.
        if (lastAttempt >= 0L && now >= lastAttempt && now - lastAttempt < MIN_RETRY_GAP_MS) {
            /// The last attempt started less than a minute ago.
            return;
        }
        // The job carries only a network constraint, so it may start as soon as any network is
        // available.
        scheduler.schedule(new JobInfo.Builder(BASE_JOB_ID, new ComponentName(context, WidgetRefreshService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build());
    }
}
