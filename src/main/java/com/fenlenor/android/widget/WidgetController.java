package com.fenlenor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.SplashActivity;
import com.fenlenor.android.view.activity.StudyRecapActivity;
import com.fenlenor.android.widget.WidgetEventQueue$Event;
import com.fenlenor.android.widget.WidgetPandaPolicy$Memory;
import com.fenlenor.android.widget.WidgetPandaPolicy$Pose;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

/**
 * Widget helpers: missed-boundary reporting, widget-tap handling, the
 * study-recap card, scene analytics and the pose selection.
 */
public abstract class WidgetController {

    /** A boundary passed by at least this much counts as missed. */
    private static final long LAG_REPORT_MS = 10L * 60 * 1000;
    /** Upper bound for the reported lag: one week in minutes. */
    private static final long MAX_LAG_MINUTES = 7L * 24 * 60;

    /**
     * Clears a passed boundary ("due") and, when it was missed by at least
     * ten minutes, reports the lag to analytics and the server event queue.
     */
    public static void checkBoundaryMissed(long now, Context context, String reason) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("widget_boundary", Context.MODE_PRIVATE);
        long due = prefs.getLong("due", 0L);
        Long lag = null;
        if (due > 0L && now >= due) {
            long delta = now - due;
            // A late alarm always clears the boundary; other sources only once it was missed.
            if ("late_alarm".equals(reason) || delta >= LAG_REPORT_MS) lag = delta;
        }
        if (lag == null) return;
        // The boundary is removed before reporting, so a second call does not report it again.
        prefs.edit().remove("due").apply();
        if (lag >= LAG_REPORT_MS) {
            // Lag is in whole minutes, capped at one week, which also keeps the int cast in range.
            int minutes = (int) Math.min(MAX_LAG_MINUTES, lag / 60000L);
            Telemetry.reportEvent("widget_boundary_missed", Telemetry.mapOf("widget_lag_minutes", minutes, "source", reason, "device_maker", Build.MANUFACTURER));
            WidgetEventQueue$Event event = new WidgetEventQueue$Event();
            event.event = "boundary_missed";
            event.lag_minutes = minutes;
            event.source = reason;
            EventQueueManager.enqueue(context, event);
        }
    }

    /**
     * Picks the pose to show. A one-step change between progress poses at
     * nearly the same percent is held back for 30 minutes; every other
     * change is shown at once.
     */
    public static WidgetPandaPolicy$Memory nextMemory(WidgetSummary data, WidgetPandaPolicy$Memory previous, long now, String widgetId) {
        WidgetPandaPolicy$Pose current = poseFor(data);
        WidgetPandaPolicy$Memory next = new WidgetPandaPolicy$Memory();
        int currentDay = dayIndex(now);
        // Whether the previous memory is usable.
        boolean poseTransitionValid =
                previous != null && previous.pose != null
                        && previous.chosenAt >= 0 && previous.chosenAt <= now
                        && previous.variant >= 0 && previous.variant <= 1;
        boolean gradual = poseTransitionValid
                && current != previous.pose
                && current != WidgetPandaPolicy$Pose.CURIOUS && current != WidgetPandaPolicy$Pose.REST
                && previous.pose != WidgetPandaPolicy$Pose.CURIOUS && previous.pose != WidgetPandaPolicy$Pose.REST
                && Math.abs(current.ordinal() - previous.pose.ordinal()) == 1
                && data.percent != null && previous.percent != null
                && Math.abs(data.percent - previous.percent) <= 2;

        WidgetPandaPolicy$Pose displayed = current;
        if (gradual) {
            next.pending = current;
            // The pending timer carries over only when the same pose was already pending with a
            // consistent timestamp. Otherwise it restarts now.
            long since = previous.pending == current
                    && previous.pendingSince >= previous.chosenAt
                    && previous.pendingSince <= now
                    ? previous.pendingSince : now;
            next.pendingSince = since;
            if (now - since < 30L * 60 * 1000L) displayed = previous.pose;
        }
        next.pose = displayed;
        next.chosenAt = poseTransitionValid && previous.pose == displayed
                ? previous.chosenAt : now;
        next.percent = gradual && displayed == previous.pose
                ? previous.percent : data.percent;
        next.day = currentDay;
        next.variant = poseTransitionValid && previous.pose == displayed
                && previous.day == currentDay
                ? previous.variant
                : Math.floorMod(currentDay + (widgetId != null ? widgetId.hashCode() : 0), 2);
        // Once the pending pose is shown, the pending state is cleared.
        if (displayed == next.pending) {
            next.pending = null;
            next.pendingSince = 0L;
        }
        return next;
    }

    /** Day number in the Asia/Tehran time zone. */
    public static int dayIndex(long utcMillis) {
        Calendar tehran = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        tehran.setTimeInMillis(utcMillis);
        // The offset is added before dividing, so the day changes at local midnight in Tehran, DST
        // included. floorDiv keeps times before the epoch correct.
        long local = utcMillis + tehran.getTimeZone().getOffset(utcMillis);
        return (int) Math.floorDiv(local, MILLIS_PER_DAY);
    }

    /** Returns the pose for the summary's hearts state and readiness level. */
    public static WidgetPandaPolicy$Pose poseFor(WidgetSummary data) {
        if (data.hasHearts) return WidgetPandaPolicy$Pose.REST;
        if (data.percent == null) return WidgetPandaPolicy$Pose.CURIOUS;
        // Unknown levels fall back to the default pose.
        String subtitle = data.subtitle != null ? data.subtitle : "";
        switch (subtitle) {
            case "not_ready":
            case "emerging": return WidgetPandaPolicy$Pose.LEARNING;
            case "developing": return WidgetPandaPolicy$Pose.DEVELOPING;
            case "approaching": return WidgetPandaPolicy$Pose.APPROACHING;
            case "ready": return WidgetPandaPolicy$Pose.READY;
            default: return WidgetPandaPolicy$Pose.CURIOUS;
        }
    }

    /**
     * Reports a widget tap to analytics and the server event queue, then
     * starts the widget's background work.
     */
    public static void handleOpenIntent(SplashActivity activity, Uri intent) {
        String action = intent.getQueryParameter("action");
        HashMap params = widgetParams(intent.getQueryParameter("size"),
                intent.getQueryParameter("mood"), intent.getQueryParameter("scene"),
                intent.getQueryParameter("line"));
        // A missing action is reported as "home".
        params.put("widget_action", action != null ? action : "home");
        Telemetry.reportEvent("widget_opened", params);
        // The same facts go to the server event queue.
        WidgetEventQueue$Event event = new WidgetEventQueue$Event();
        event.event = "opened";
        event.size = intent.getQueryParameter("size");
        event.mood = intent.getQueryParameter("mood");
        event.scene = intent.getQueryParameter("scene");
        event.line = intent.getQueryParameter("line");
        event.action = action == null ? "home" : action;
        EventQueueManager.enqueue(activity, event);
        Context app = activity.getApplicationContext();
        // The application context is passed, so the background task does not hold on to the
        // activity.
        EventQueueManager.flushExecutor.execute(new WidgetTask(app, 0));
    }

    /**
     * Reports a session-recap event to analytics and the server event queue.
     */
    public static void logSessionRecap(Context context, String event, String analyticsId) {
        Telemetry.reportEvent(analyticsId, Telemetry.mapOf("source", "session_recap"));
        WidgetEventQueue$Event queuedEvent = new WidgetEventQueue$Event();
        queuedEvent.event = event;
        queuedEvent.source = "session_recap";
        EventQueueManager.enqueue(context, queuedEvent);
    }

    /** Renders the DONE_DAY card for the study recap screen. */
    public static Bitmap renderRecapCard(StudyRecapActivity activity, int totalToday) {
        WidgetSummary data = new WidgetSummary();
        // The count is at least 1, so the recap card always shows a finished day.
        WidgetStateBuilder.applyMood(data, WidgetMood.DONE_DAY, Math.max(1, totalToday), null, null, dayIndex(System.currentTimeMillis()));
        return WidgetCanvas.renderWidgetCard(activity, data, 140, 140);
    }

    /**
     * Analytics parameters for a widget event; missing values get
     * placeholders, so no value is null.
     */
    public static HashMap widgetParams(String size, String mood,
                                       String scene, String line) {
        return Telemetry.mapOf(
                "widget_size", size != null ? size : "unknown",
                "widget_mood", mood != null ? mood : "unknown",
                "widget_scene", scene != null ? scene : "none",
                "widget_line", line != null ? line : "none");
    }

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * Gamma(shape, 1) sample: Marsaglia–Tsang, with the boost for shape < 1.
     */
    public static double gammaSample(double shape, Random random) {
        if (shape < 1.0) {
            double uniform = random.nextDouble();
            double boosted = gammaSample(shape + 1.0, random);
            return boosted * Math.pow(uniform, 1.0 / shape);
        }
        double d = shape - 1.0 / 3.0;
        double c = 1.0 / Math.sqrt(9.0 * d);
        while (true) {
            double z = random.nextGaussian();
            double v = 1.0 + c * z;
            // v must be positive for its cube and log to be valid, so z is drawn again.
            if (v <= 0) continue;
            v = v * v * v;
            double u = random.nextDouble();
            // A cheap squeeze test accepts most samples without computing a log.
            if (u < 1.0 - 0.0331 * z * z * z * z) return d * v;
            if (Math.log(u) < 0.5 * z * z + d * (1.0 - v + Math.log(v))) return d * v;
        }
    }

    /** Drawable entry name of the shown scene; null for moods without a presentation. */
    public static String sceneName(Context context, WidgetSummary data) {
        MoodPresentation presentation = MoodPresentation.forMood(data.mood);
        if (presentation == null) return null;
        try {
            return context.getResources().getResourceEntryName(
                    presentation.imageResIds[Math.floorMod(data.currentDays, presentation.imageResIds.length)]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Reports the scene a widget shows, at most once per size for each
     * (mood, scene, line, day) stamp.
     */
    public static void logSceneShown(Context context, WidgetSummary data, String size, long now) {
        String scene = sceneName(context, data);
        String line = scene != null ? data.sceneLabel : null;
        String stamp = data.mood.name() + "|" + scene + "|" + line + "|" + dayIndex(now);
        android.content.SharedPreferences prefs = context.getSharedPreferences("widget_telemetry", Context.MODE_PRIVATE);
        // The stamp is stored per size, so each widget size logs again when the mood, scene, line
        // or day changes.
        if (stamp.equals(prefs.getString(size, null))) return;
        prefs.edit().putString(size, stamp).apply();
        Telemetry.reportEvent("widget_scene_shown", widgetParams(size, data.mood.name(), scene, line));
        WidgetEventQueue$Event event = new WidgetEventQueue$Event();
        event.event = "scene_shown";
        event.size = size;
        event.mood = data.mood.name();
        event.scene = scene;
        event.line = line;
        EventQueueManager.enqueue(context, event);
    }
}
