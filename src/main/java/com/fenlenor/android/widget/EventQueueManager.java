package com.fenlenor.android.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import api.ApiService;
import app.network.RetrofitProvider;
import com.google.gson.Gson;
import app.session.StudentSession;
import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.util.LabelCatalog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * Queue of widget engagement events, kept in SharedPreferences key "events"
 * (capped at 300 rows, oldest dropped) and posted in batches of 100, up to
 * 3 batches per flush.
 */
public abstract class EventQueueManager {

    public static final Gson gson = new Gson();
    private static final int MAX_QUEUE = 300;
    private static final int BATCH = 100;
    private static final String PREFS = "widget_event_queue";
    public static final ExecutorService flushExecutor =
            Executors.newSingleThreadExecutor();
    // Guards against concurrent or re-entrant flushes sending the same batch twice.
    public static final AtomicBoolean flushing = new AtomicBoolean();

    /**
     * Stamps the event with a new id, the signed-in account and the current
     * UTC time, then appends it. Nothing is queued without an account and token.
     */
    public static synchronized void enqueue(Context context, WidgetEventQueue$Event event) {
        String uid = WidgetStore.getUserId(context);
        String token = StudentSession.getToken(context);
        if (uid == null || token == null || token.isEmpty()) return; // no identity, no event

        event.id = UUID.randomUUID().toString();
        event.account = uid;
        long now = System.currentTimeMillis();
        // Local formatter because SimpleDateFormat is not thread-safe; Locale.US keeps the digits
        // ASCII on any device locale.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        event.occurred_at = iso.format(new Date(now));

        ArrayList<WidgetEventQueue$Event> queue = loadEvents(context);
        queue.add(event);
        while (queue.size() > MAX_QUEUE) queue.remove(0);
        saveEvents(context, queue);
    }

    /**
     * Flush pending events for the currently signed-in account.
     *
     * This call is synchronous and does network I/O; run it off the main thread.
     */
    public static void flush(Context context,
                             ApiService apiProvided) {
        // Only one flush may run at a time.
        if (!flushing.compareAndSet(false, true)) return;
        try {
            String uid = WidgetStore.getUserId(context);
            String token = StudentSession.getToken(context);
            if (uid == null || token == null || token.isEmpty()) return; // signed out -> stays queued

            // At most 3 rounds of 100, so one call sends up to 300 rows, the whole capped queue.
            for (int round = 0; round < 3; round++) {
                ArrayList<WidgetEventQueue$Event> batch = new ArrayList<>();
                synchronized (EventQueueManager.class) {
                    // Rows of other accounts are dropped; only the current
                    // account's rows are sent.
                    ArrayList<WidgetEventQueue$Event> all = loadEvents(context);
                    ArrayList<WidgetEventQueue$Event> keep = new ArrayList<>();
                    for (WidgetEventQueue$Event e : all) {
                        if (uid.equals(e.account)) keep.add(e);
                    }
                    // Rows of other accounts are written away here even if the post below fails.
                    if (keep.size() != all.size()) saveEvents(context, keep);
                    for (WidgetEventQueue$Event e : keep) {
                        if (batch.size() >= BATCH) break;
                        batch.add(e);
                    }
                }
                // An empty batch means nothing is queued for this account, so the service is never
                // built.
                if (batch.isEmpty()) break;

                // Without a given service, create one once and reuse it for later batches.
                if (apiProvided == null) {
                    String[] labels = LabelCatalog.TRACKS;
                    apiProvided = RetrofitProvider.getRetrofit(context).create(ApiService.class);
                }
                ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                for (WidgetEventQueue$Event e : batch) rows.add(toPayload(e));
                HashMap<String, Object> body = new HashMap<>();
                body.put("events", rows);
                body.put("app_version", 10069);
                body.put("device", Build.MANUFACTURER);

                // Blocking network call; an IOException lands in the catch and leaves every row
                // queued.
                Response<ApiResponse<Object>> resp = apiProvided.postWidgetEvents(body).execute();
                if (resp.isSuccessful() || resp.code() == 422) {
                    // Drain only the rows that were sent (by id), keep newer appends.
                    // 422 rejects the rows for good, so they are drained too.
                    HashSet<String> sent = new HashSet<>();
                    for (WidgetEventQueue$Event e : batch) sent.add(e.id);
                    synchronized (EventQueueManager.class) {
                        // The queue is reloaded because enqueue may have appended rows while the
                        // request was in flight.
                        ArrayList<WidgetEventQueue$Event> now = loadEvents(context);
                        ArrayList<WidgetEventQueue$Event> remaining = new ArrayList<>();
                        for (WidgetEventQueue$Event e : now) {
                            if (!sent.contains(e.id)) remaining.add(e);
                        }
                        saveEvents(context, remaining);
                    }
                } else break; // any other failure -> leave queue for next flush

                // A short batch means the queue held fewer than 100 rows for this account, so
                // another round would find nothing left.
                if (batch.size() < BATCH) break;
            }
        } catch (Exception ignored) {
            // stays queued for the next flush
        } finally {
            // Always cleared, even on an early return or exception, or no later flush could ever
            // start.
            flushing.set(false);
        }
    }

    public static ArrayList<WidgetEventQueue$Event> loadEvents(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // A missing key reads as "[]", an empty list.
            String json = prefs.getString("events", "[]");
            Type type = new EventListType().getType();
            List<WidgetEventQueue$Event> list =
                    (List<WidgetEventQueue$Event>) gson.fromJson(json, type);
            // Copied into a new ArrayList so callers can add and remove rows; a null result
            // becomes an empty list.
            return list != null ? new ArrayList<>(list) : new ArrayList<>();
        } catch (RuntimeException e) {
            // Unreadable JSON yields an empty list, and the next save replaces the stored data.
            return new ArrayList<>();
        }
    }

    public static void saveEvents(Context context, ArrayList<WidgetEventQueue$Event> events) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply() writes asynchronously; callers hold the class lock so the read and the write
        // stay in order.
        prefs.edit().putString("events", gson.toJson(events)).apply();
    }

    public static HashMap<String, Object> toPayload(WidgetEventQueue$Event e) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("id", e.id);
        p.put("event", e.event);
        p.put("occurred_at", e.occurred_at);
        // Null fields are left out of the payload instead of being sent as null.
        if (e.size != null) p.put("size", e.size);
        if (e.mood != null) p.put("mood", e.mood);
        if (e.scene != null) p.put("scene", e.scene);
        if (e.line != null) p.put("line", e.line);
        if (e.action != null) p.put("action", e.action);
        if (e.source != null) p.put("source", e.source);
        if (e.lag_minutes != null) p.put("lag_minutes", e.lag_minutes);
        return p;
    }
}
