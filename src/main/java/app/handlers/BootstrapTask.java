/*
 * Runs one of three jobs for the support request screen, chosen by kind. Kind 0 reads the cached
 * config row from Room and shows its payload if there is one. It starts a network fetch through
 * BootstrapCallback when that row is missing, has no payload, or has expired. Kind 1 clears the
 * submitting state and posts a toast. Any other kind builds a fixed bootstrap with six categories
 * and an attachment policy and renders it; kind 0 queues kind 2 for this when it finds no cached
 * payload.
 */
package app.handlers;

import android.database.Cursor;

import com.fenlenor.android.data.AppDatabase;
import com.fenlenor.android.data.AppDatabase_Impl;
import com.fenlenor.android.data.CacheEntry;
import com.fenlenor.android.data.SupportConfigDao_Impl;
import com.fenlenor.android.model.SupportModels;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.view.activity.SupportRequestActivity;

import app.dispatch.TaskRunnable;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runnable for the support request screen. Kind 0 loads the cached bootstrap
 * from Room, kind 1 reports a failed attachment preparation, any other kind
 * applies the built-in default bootstrap.
 */
public final class BootstrapTask implements Runnable {

    /**
     * Selects the branch in run(): 0 and 1 are handled explicitly, and every other value falls to
     * the built-in default.
     */
    public final int kind;
    public final SupportRequestActivity activity;

    public BootstrapTask(SupportRequestActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        SupportRequestActivity activity = this.activity;
        // Kind 0 queries Room and may enqueue network calls, so it is expected to run off the main
        // thread; its screen updates go through runOnUiThread.
        switch (kind) {
            case 0: {
                SupportConfigDao_Impl dao =
                        AppDatabase.getInstance(activity).supportConfigDao();
                // Room query for the cached config row, traced as a child of the current Sentry span
                ISpan parentSpan = Sentry.getSpan();
                CacheEntry entry = null;
                ISpan span;
                // The query is traced only when a Sentry span is already active; otherwise span
                // stays null and the finally block skips finish().
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.fenlenor.android.data.SupportConfigDao");
                } else {
                    span = null;
                }
                androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM support_config_cache WHERE id = 'current' LIMIT 1", 0);
                androidx.room.RoomDatabase database = (AppDatabase_Impl) dao.database;
                // Room throws here if it is called from inside a suspending transaction.
                database.assertNotSuspendingTransaction();
                Cursor cursor = database.query(query, null);
                try {
                    // getColumnIndexOrThrow throws when a column is absent; the finally block
                    // still closes the cursor and releases the pooled query.
                    int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int versionColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    int payloadColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "payloadJson");
                    int fetchedAtColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "fetchedAt");
                    int expiresAtColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "expiresAt");
                    // LIMIT 1 gives at most one row; when there is none, entry stays null and the
                    // code below treats it as a cache miss.
                    if (cursor.moveToFirst()) {
                        entry = new CacheEntry();
                        if (cursor.isNull(idColumn)) {
                            entry.id = null;
                        } else {
                            entry.id = cursor.getString(idColumn);
                        }
                        entry.version = cursor.getLong(versionColumn);
                        if (cursor.isNull(payloadColumn)) {
                            entry.payloadJson = null;
                        } else {
                            entry.payloadJson = cursor.getString(payloadColumn);
                        }
                        entry.fetchedAt = cursor.getLong(fetchedAtColumn);
                        entry.expiresAt = cursor.getLong(expiresAtColumn);
                    }
                } finally {
                    // Closing the cursor, ending the span and releasing the acquired query all
                    // happen here, so they run whether the read succeeded or threw.
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                    query.release();
                }
                String payloadJson;
                // A cached payload is shown at once, even when it is stale, so the screen has
                // content while any refresh is in flight.
                if (entry != null && (payloadJson = entry.payloadJson) != null) {
                    SupportModels.Bootstrap bootstrap = (SupportModels.Bootstrap)
                            activity.gson.fromJson(SupportModels.Bootstrap.class, payloadJson);
                    activity.runOnUiThread(new TaskRunnable(activity, 5, bootstrap));
                    // The boundary counts as expired: with expiresAt 1000 and a current time of
                    // 1000, the cached data is shown and a refetch is still enqueued.
                    if (entry.expiresAt <= System.currentTimeMillis()) {
                        activity.api.getSupportBootstrap().enqueue(new BootstrapCallback(activity));
                    }
                } else {
                    // With no cached payload, kind 2 runs on the UI thread and reaches the default
                    // branch, which renders the built-in bootstrap.
                    activity.runOnUiThread(new BootstrapTask(activity, 2));
                }
                if (entry == null || entry.payloadJson == null) {
                    activity.api.getSupportBootstrap().enqueue(new BootstrapCallback(activity));
                }
                break;
            }
            case 1: {
                // Kind 1 resets the submitting flag first, so the form is usable again when the
                // toast appears.
                activity.setSubmitting(false);
                AppUtils.postMainToast(activity, "آماده\u200cسازی پیوست انجام نشد. دوباره تلاش کن.");
                break;
            }
            default: {
                SupportModels.Bootstrap bootstrap = new SupportModels.Bootstrap();
                bootstrap.version = 0L;
                // 3600 seconds means the default bootstrap carries a one-hour cache lifetime.
                bootstrap.cache_ttl_seconds = 3600L;
                bootstrap.categories = new ArrayList<>();
                // Each row is a category key followed by its display title, read as row[0] and
                // row[1] below.
                String[][] categoryRows = {
                        {"billing", "پرداخت و اشتراک"},
                        {"learning", "یادگیری"},
                        {"competition", "مسابقه"},
                        {"account", "حساب کاربری"},
                        {"technical", "مشکل فنی"},
                        {"other", "سایر"}
                };
                for (String[] row : categoryRows) {
                    SupportModels.Category category = new SupportModels.Category();
                    category.key = row[0];
                    category.title = row[1];
                    bootstrap.categories.add(category);
                }
                bootstrap.attachments = new SupportModels.AttachmentPolicy();
                bootstrap.attachments.enabled = true;
                bootstrap.attachments.max_count = 3;
                // 5 × 1024 × 1024 = 5,242,880 bytes, so each attachment is limited to 5 MiB.
                bootstrap.attachments.max_size_bytes = 5L * 1024 * 1024;
                bootstrap.attachments.allowed_mime_types =
                        Arrays.asList("image/jpeg", "image/png", "application/pdf");
                activity.renderBootstrap(bootstrap);
                break;
            }
        }
    }
}
