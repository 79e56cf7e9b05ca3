/*
 * Runnable that carries one of four unrelated jobs, chosen by mode, and reinterprets target,
 * payload and flag for each job. Mode 0 stamps one cached question as reviewed through the
 * repository's DAO inside a transaction, traced as a Sentry child span when a span is active. Mode
 * 1 is posted to the main thread by CachedQuestionLoader and shows or hides an activity's retry
 * text. Mode 2 forwards to Tb.a. Any other mode, set to 3 by the second constructor, adjusts the
 * notification delegate and calls d(null) on the given task on every path.
 */
package com.fenlenor.android.data;

import app.handlers.ControllerRef;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;

import androidx.fragment.app.H;

import com.fenlenor.android.view.activity.OfflineReviewActivity;

import io.appmetrica.analytics.impl.Tb;
import io.appmetrica.analytics.locationapi.internal.LocationControllerObserver;
import io.sentry.Sentry;
import io.sentry.SpanStatus;
import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.ISpan;

import w4.o_2;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BackgroundTask implements Runnable {
    /**
     * 0, 1 and 2 select a case in run. Any other value takes the default branch, which casts
     * target to Context and payload to c3.i_2.
     */
    public final int mode;
    public final Object target;
    public final Object payload;
    public final boolean flag;

    public BackgroundTask(int mode, Object target, Object payload, boolean flag) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                OfflineRepository rep = (OfflineRepository)this.target;
                CachedQuestionDao_Impl dao = rep.dao;
                // Nothing is written without a DAO or once the signed-in owner no longer matches
                // the repository's key.
                if (dao == null) {
                    break;
                }

                if (!rep.isCurrentUser()) {
                    break;
                }

                // Bound as parameter 1. The flag becomes 1 or 0 for parameter 2, and the question
                // id, or SQL NULL, is parameter 3. This order must match markReviewedStatement's
                // placeholders.
                long now = System.currentTimeMillis();
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = null;
                if (parentSpan != null) {
                    span = parentSpan.startChild("db.sql.room", "com.fenlenor.android.data.CachedQuestionDao");
                }

                RoomDatabase database = dao.database;
                // Room's check that this blocking write is not issued from inside a coroutine
                // transaction.
                database.assertNotSuspendingTransaction();
                SharedSQLiteStatement statement = dao.markReviewedStatement;
                SupportSQLiteStatement bound = statement.acquire();
                bound.bindLong(1, now);
                bound.bindLong(2, (long) (this.flag ? 1 : 0));
                String questionId = (String)this.payload;
                if (questionId == null) {
                    bound.bindNull(3);
                } else {
                    bound.bindString(3, questionId);
                }

                // The finally ends the transaction, which is rolled back if
                // setTransactionSuccessful was not reached, then finishes the span and returns the
                // statement to Room for reuse. Span status OK is set only on success.
                database.beginTransaction();
                try {
                    bound.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                } finally {
                    database.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                    statement.release(bound);
                }
                break;
            case 1:
                // Payload wraps the activity; flag is the has-data result computed by
                // CachedQuestionLoader.
                OfflineReviewActivity a = (OfflineReviewActivity) ((ControllerRef)this.payload).target;
                // The text shows only if the posting repository still matches the owner and data
                // existed. The activity's own repository is then checked again before anything
                // changes.
                boolean show = ((OfflineRepository)this.target).isCurrentUser() && this.flag;
                if (a.binding == null) {
                    break;
                }

                if (!a.reviewRepository.isCurrentUser()) {
                    break;
                }

                a.showFooter = show;
                int visibility;
                // 0 and 8 are View.VISIBLE and View.GONE.
                if (show) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }

                a.retryText.setVisibility(visibility);
                if (a.headerText != null) {
                    a.updateHeaderText();
                }
                break;
            case 2:
                // Everything for mode 2 is done by Tb.a, given the observer and the flag.
                Tb.a((Tb)this.target, (LocationControllerObserver)this.payload, this.flag);
                break;
            default:
                Context context = (Context)this.target;
                c3.i_2 task = (c3.i_2)this.payload;

                try {
                    // Continues only when the Binder caller's uid equals this app's uid; otherwise
                    // it logs and exits, and the finally still runs.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        SentryLogcatAdapter.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                        break;
                    }

                    // The initialized marker is saved before the delegate is touched. apply writes
                    // to disk asynchronously.
                    SharedPreferences.Editor editor = context.getSharedPreferences("com.google.firebase.messaging", 0).edit();
                    editor.putBoolean("proxy_notification_initialized", true);
                    editor.apply();
                    NotificationManager nm = (NotificationManager)context.getSystemService(NotificationManager.class);
                    // With flag true, o_2.a is called on the manager. With flag false, o_2.c is
                    // called only when the current delegate equals the checked package string.
                    if (this.flag) {
                        o_2.a(nm);
                        break;
                    }

                    if ("com.google.android.gms".equals(nm.getNotificationDelegate())) {
                        o_2.c(nm);
                    }
                } finally {
                    // Runs after a uid mismatch, either delegate path or an exception, so the task
                    // always receives d(null).
                    task.d((Object)null);
                }
        }
    }

    /**
     * Fixes mode to 3, so run takes the default branch.
     */
    public BackgroundTask(Context context, boolean flag, c3.i_2 task) {
        this.mode = 3;
        this.target = context;
        this.flag = flag;
        this.payload = task;
    }
}
