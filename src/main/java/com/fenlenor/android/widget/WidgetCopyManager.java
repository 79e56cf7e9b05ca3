/*
 * Picks the widget's headline and sub copy for the summary's mood and keeps the copy payload
 * fresh. fetchPayload stores the server payload as JSON in the "widget_copy" preferences,
 * loadPayload decodes it, and pickCopy filters that mood's lines, then reuses or draws one and
 * hands it to WidgetStateBuilder.applyCopy. The same preferences also hold "fetched_at" and one
 * "pick_<MOOD>" entry per mood, saved as "<day>|<key>".
 */
package com.fenlenor.android.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlenor.android.model.ApiResponse;
import com.fenlenor.android.widget.WidgetCopyStore$Line;
import com.fenlenor.android.widget.WidgetCopyStore$Payload;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import api.ApiService;
import json.JsonCodec;

/**
 * Widget copy: stored payload, the daily pick per mood and the periodic sync.
 */
public abstract class WidgetCopyManager {

    public static final JsonCodec codec = new JsonCodec();

    /**
     * Picks copy for the resolved mood. Today's saved pick is reused;
     * otherwise a seeded Thompson-sampling draw over the fitting lines picks
     * one, skipping the previously saved pick, and saves it.
     */
    public static void pickCopy(Context context, WidgetSummary data, long now) {
        if (!data.hasMood()) return;
        WidgetCopyStore$Payload payload = loadPayload(context);
        List<WidgetCopyStore$Line> pool = payload != null && payload.moods != null
                ? payload.moods.get(data.mood.name()) : null;

        SharedPreferences prefs = context.getSharedPreferences("widget_copy", Context.MODE_PRIVATE);
        int window = WidgetController.dayIndex(now);
        String widgetId = WidgetStore.getClientId(context);
        ArrayList<WidgetCopyStore$Line> fitting = new ArrayList<>();
        if (pool != null) {
            for (WidgetCopyStore$Line line : pool) {
                // A line is kept only if its key is 'b' or 's' followed by one to six digits,
                // headline and sub have visible text, and all four texts pass isResolved for this
                // summary.
                if (line == null || line.key == null || !line.key.matches("[bs][0-9]{1,6}")
                        || line.headline == null || line.headline.trim().isEmpty()
                        || line.sub == null || line.sub.trim().isEmpty()
                        || !WidgetStateBuilder.isResolved(line.headline, data)
                        || !WidgetStateBuilder.isResolved(line.sub, data)
                        || !WidgetStateBuilder.isResolved(line.headline_one, data)
                        || !WidgetStateBuilder.isResolved(line.sub_one, data)) continue;
                fitting.add(line);
            }
        }

        WidgetCopyStore$Line chosen = null;
        if (!fitting.isEmpty()) {
            String moodName = data.mood.name();
            String key = "pick_" + moodName;
            String saved = prefs.getString(key, null);
            String chosenKey = null;
            // An index above zero means the day part before '|' is not empty.
            if (saved != null && saved.indexOf('|') > 0) {
                String savedWindow = saved.substring(0, saved.indexOf('|'));
                String savedLine = saved.substring(saved.indexOf('|') + 1);
                if (savedWindow.equals(Integer.toString(window))) {
                    for (WidgetCopyStore$Line line : fitting) {
                        if (line.key.equals(savedLine)) {
                            chosen = line;
                            break;
                        }
                    }
                }
                // This is set even when the saved day is not today, so yesterday's pick is left
                // out of today's draw. A pick saved today whose line no longer fits is also left
                // out.
                chosenKey = savedLine;
            }
            if (chosen == null) {
                double[] alphas = new double[fitting.size()];
                double[] betas = new double[fitting.size()];
                // The previous pick is not drawn again.
                int excluded = -1;
                for (int i = 0; i < fitting.size(); i++) {
                    alphas[i] = fitting.get(i).alpha;
                    betas[i] = fitting.get(i).beta;
                    if (fitting.get(i).key.equals(chosenKey)) excluded = i;
                }
                // The seed depends only on the day, the client id and the mood. Two draws on the
                // same day over the same lines give the same result, even if the saved pick was
                // lost.
                long seed = ((34902897112120507L + window) * 31L + (widgetId != null ? widgetId.hashCode() : 0)) * 31L
                        + (moodName != null ? moodName.hashCode() : 0);
                int count = fitting.size();
                int index;
                if (count == 0) {
                    index = -1;
                } else if (count == 1) {
                    index = 0;
                } else {
                    // Thompson sampling: X/(X+Y), with X from Gamma(alpha) and Y from Gamma(beta),
                    // is a Beta(alpha, beta) sample. The highest sample wins.
                    Random random = new Random(seed);
                    double best = -1.0;
                    index = -1;
                    for (int i = 0; i < count; i++) {
                        // The 0.001 floor keeps zero or negative weights from reaching
                        // gammaSample.
                        double alpha = Math.max(0.001, alphas[i]);
                        double beta = Math.max(0.001, betas[i]);
                        // Samples are drawn for the excluded line too, so each line's share of the
                        // random stream stays the same whether or not a line is excluded.
                        double x = WidgetController.gammaSample(alpha, random);
                        double total = WidgetController.gammaSample(beta, random) + x;
                        double theta = total == 0.0 ? 0.5 : x / total;
                        if (i != excluded && theta > best) {
                            best = theta;
                            index = i;
                        }
                    }
                }
                // With a single fitting line, index is 0 even if that line was yesterday's pick,
                // so it repeats. For example, saved "20001|b12" on day 20002 with lines b12 and b7
                // leaves only b7 eligible, and the code saves "20002|b7".
                chosen = fitting.get(Math.max(0, index));
                prefs.edit().putString(key, window + "|" + chosen.key).apply();
            }
        }
        if (chosen != null) {
            WidgetStateBuilder.applyCopy(data, chosen.key, chosen.headline, chosen.sub,
                    chosen.headline_one, chosen.sub_one);
        }
    }

    /** The stored copy payload, or null when missing or unreadable. */
    public static WidgetCopyStore$Payload loadPayload(Context context) {
        try {
            return (WidgetCopyStore$Payload) codec.decode(WidgetCopyStore$Payload.class, context.getSharedPreferences("widget_copy", Context.MODE_PRIVATE)
                    .getString("payload", null));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Fetches and stores the copy payload, at most once every six hours.
     * Returns whether the stored version changed.
     */
    public static boolean fetchPayload(Context context, ApiService api, long now) {
        SharedPreferences prefs = context.getSharedPreferences("widget_copy", Context.MODE_PRIVATE);
        long fetchedAt = prefs.getLong("fetched_at", 0L);
        // 21600000 ms is six hours. A fetched_at later than now, as after a clock change, does not
        // block the fetch.
        if (fetchedAt > 0L && fetchedAt <= now
                && now - fetchedAt < 21600000L) return false;
        try {
            // A blocking Retrofit call, so this must not run on the main thread.
            retrofit2.Response<ApiResponse<WidgetCopyStore$Payload>> response = api.getWidgetCopy().execute();
            if (response.isSuccessful() && response.body() != null && response.body().isSuccessful()
                    && response.body().data != null && response.body().data.moods != null) {
                WidgetCopyStore$Payload fresh = response.body().data;
                // The old payload is read before it is overwritten, so its version can be compared
                // with the new one.
                WidgetCopyStore$Payload current = loadPayload(context);
                // fetched_at is written only after a usable response. A failure leaves it
                // unchanged, so the next call tries again.
                prefs.edit().putString("payload", codec.encode(fresh)).putLong("fetched_at", now).apply();
                // Returns true when there was no stored payload, it had no version, or the version
                // differs.
                return current == null || current.version == null || !current.version.equals(fresh.version);
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
