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
import io.sentry.M1_2;
import io.sentry.Z2_2;
import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.n0_2;

import w4.o_2;

/**
 * The meaning of target, payload and flag depends on mode.
 */
public final class BackgroundTask implements Runnable {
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
                DialogBuilder dao = rep.dao;
                if (dao == null) {
                    break;
                }

                if (!rep.isCurrentUser()) {
                    break;
                }

                // Mode 0 records a review. Parameter 1 is the time, parameter 2 is the correctness
                // as 1 or 0, and parameter 3 is the question id.
                long now = System.currentTimeMillis();
                n0_2 parentSpan = M1_2.c();
                n0_2 span = null;
                if (parentSpan != null) {
                    span = parentSpan.u("db.sql.room", "com.fenlenor.android.data.CachedQuestionDao");
                }

                v0.i_2 database = (AppDatabase_Impl)dao.database;
                database.b();
                v0.l_2 statement = (U0.h_2)dao.markReviewedStatement;
                z0.g bound = statement.a();
                bound.r0(1, now);
                bound.r0(2, (long) (this.flag ? 1 : 0));
                String questionId = (String)this.payload;
                if (questionId == null) {
                    bound.J(3);
                } else {
                    bound.v(3, questionId);
                }

                // The transaction wraps only the execution. The statement is always handed back in
                // finally.
                database.c();
                try {
                    bound.C();
                    database.n();
                    if (span != null) {
                        span.b(Z2_2.OK);
                    }
                } finally {
                    database.j();
                    if (span != null) {
                        span.x();
                    }
                    statement.d(bound);
                }
                break;
            case 1:
                OfflineReviewActivity a = (OfflineReviewActivity) ((ControllerRef)this.payload).b;
                // The repository's user is checked here on top of the activity's own repository
                // check below.
                boolean show = ((OfflineRepository)this.target).isCurrentUser() && this.flag;
                // A null binding means the activity is not set up, so nothing is touched.
                if (a.binding == null) {
                    break;
                }

                if (!a.reviewRepository.isCurrentUser()) {
                    break;
                }

                a.showFooter = show;
                int visibility;
                if (show) {
                    visibility = 0;
                } else {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    visibility = 8;
                }

                a.retryText.setVisibility(visibility);
                if (a.headerText != null) {
                    a.updateHeaderText();
                }
                break;
            case 2:
                Tb.a((Tb)this.target, (LocationControllerObserver)this.payload, this.flag);
                break;
            default:
                Context context = (Context)this.target;
                c3.i_2 task = (c3.i_2)this.payload;

                try {
                    // Configuration is refused unless the caller shares this app's uid.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        SentryLogcatAdapter.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                        break;
                    }

                    SharedPreferences.Editor editor = H.p(context).edit();
                    editor.putBoolean("proxy_notification_initialized", true);
                    editor.apply();
                    NotificationManager nm = (NotificationManager)context.getSystemService(NotificationManager.class);
                    if (this.flag) {
                        o_2.a(nm);
                        break;
                    }

                    if ("com.google.android.gms".equals(nm.getNotificationDelegate())) {
                        o_2.c(nm);
                    }
                } finally {
                    task.d((Object)null);
                }
        }
    }

    /**
     * Always uses mode 3, which is the notification-delegate branch in run().
     */
    public BackgroundTask(Context context, boolean flag, c3.i_2 task) {
        this.mode = 3;
        this.target = context;
        this.flag = flag;
        this.payload = task;
    }
}
