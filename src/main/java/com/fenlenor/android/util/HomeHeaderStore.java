/*
 * Keeps the home-screen header for the signed-in student. It loads a stored snapshot, binds it to
 * the current owner and profile revision, and copies its streak, readiness, hearts and exam data
 * into the shared SessionCache profile. loadSnapshot and prepare share the static cachedSnapshot,
 * and applySnapshot uses cachedOwner to tell when a different student's data arrives. prepare
 * loads and applies the snapshot only on the main thread, and runOnMain sends the returned
 * ClientInfo to a callback on that thread.
 */
package com.fenlenor.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.analytics.ClientInfo;
import app.handlers.ActionRunner;
import app.session.StudentSession;

import com.fenlenor.android.model.ExamStage;
import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.HomeHeaderSnapshot;
import com.fenlenor.android.model.ProfileUser;
import com.fenlenor.android.model.SessionCache;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public abstract class HomeHeaderStore {

    public static final AtomicLong counter = new AtomicLong();
    public static final json.JsonCodec codec = new json.JsonCodec();
    /**
     * These two fields are shared by every caller; loadSnapshot changes cachedSnapshot while
     * holding the class lock, and applySnapshot changes cachedOwner without it.
     */
    public static HomeHeaderSnapshot cachedSnapshot;
    public static String cachedOwner;

    /**
     * The owner key comes from the student id and user id. The stored JSON is read at most once
     * per process, until a null owner clears the cache.
     */
    public static synchronized HomeHeaderSnapshot loadSnapshot(Context ctx) {
        String uid = StudentSession.getUserId(ctx);
        int sid = StudentSession.getStudentId(ctx);
        String owner = AppUtils.buildOwnerKey(sid, uid);
        String rev = StudentSession.getProfileCacheRevision(ctx);
        // With no owner key, the cached snapshot is dropped so the next signed-in user never sees
        // it.
        if (owner == null) { cachedSnapshot = null; return null; }
        if (cachedSnapshot == null) {
            try {
                // Mode 0 opens the preferences file as private to the app. A missing entry gives
                // an empty string to the codec.
                cachedSnapshot = (HomeHeaderSnapshot) codec.fromJson(HomeHeaderSnapshot.class, ctx.getSharedPreferences("home_header_snapshot_v1", 0).getString("snapshot", ""));
            } catch (RuntimeException e) {
                // An unreadable stored snapshot is treated as absent
                cachedSnapshot = null;
            }
        }
        // A new blank snapshot is used when nothing was stored or the stored data could not be
        // read.
        if (cachedSnapshot == null) cachedSnapshot = new HomeHeaderSnapshot(owner, rev);
        // Every call passes the current owner, revision and time to forContext and keeps its
        // result as the cache, so a cached snapshot is handed over again for each caller.
        cachedSnapshot = cachedSnapshot.forContext(owner, rev, System.currentTimeMillis());
        return cachedSnapshot;
    }

    /**
     * Off the main thread this only builds the ClientInfo and leaves the snapshot and SessionCache
     * unchanged.
     */
    public static ClientInfo prepare(Context ctx) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            HomeHeaderSnapshot s = loadSnapshot(ctx);
            if (s != null) applySnapshot(s);
        }
        return new ClientInfo(ctx);
    }

    /**
     * Fills fields on SessionCache.currentProfile and creates an empty ProfileUser first if none
     * exists.
     */
    public static void applySnapshot(HomeHeaderSnapshot s) {
        // A different owner invalidates the session-wide cached state
        if (cachedOwner != null && !cachedOwner.equals(s.owner)) {
            SessionCache.currentProfile = null;
            SessionCache.currentRank = null;
            SessionCache.leagueNotJoined = false;
            SessionCache.heartWallet = null;
            SessionCache.heartEarnMethods = null;
            SessionCache.subscriptionStatus = null;
        }
        cachedOwner = s.owner;
        if (SessionCache.currentProfile == null) SessionCache.currentProfile = new ProfileUser();
        ProfileUser p = SessionCache.currentProfile;
        p.streakDays = s.streak != null ? s.streak.current_days : null;
        // A percent that is missing or outside 0..100 becomes -1. For example, 120 gives -1 and a
        // null category, while 0 and 100 are kept.
        int pct = s.readiness != null && s.readiness.percent != null && s.readiness.percent >= 0 && s.readiness.percent <= 100 ? s.readiness.percent : -1;
        p.readinessPercent = pct;
        p.readinessCategory = pct >= 0 ? s.readiness.category : null;
        // A snapshot without hearts clears the hearts on the profile instead of leaving older
        // values.
        p.hearts = s.hearts != null ? new ProfileUser.Hearts() : null;
        if (p.hearts != null) { p.hearts.total = s.hearts.count; p.hearts.isUnlimited = s.hearts.is_infinite; }
        // The stage and days are reset before the exam block, so a snapshot without exam data
        // leaves them at null and -1. p.exam and its icon URL change only when a provider is
        // present.
        p.examCurrentStage = null;
        p.daysToExam = -1;
        if (s.exam != null) {
            if (s.exam.trial_exam_provider != null) {
                p.exam = s.exam.trial_exam_provider.key;
                p.exam_icon_url = s.exam.trial_exam_provider.icon_url;
            }
            HomeBootstrapResponse.UpcomingExam u = s.exam.upcoming_exam;
            Integer stage = ExamStages.getActiveStageNumber(u, System.currentTimeMillis());
            Integer days = ExamDates.daysUntilExam(u, System.currentTimeMillis());
            if (stage != null) { p.examCurrentStage = new ExamStage(); p.examCurrentStage.stage_number = stage; p.examCurrentStage.series = String.valueOf(stage); p.examCurrentStage.date = u.exam_date; }
            if (days != null) p.daysToExam = days;
        }
    }

    /**
     * The runner is run at once when the caller is already on the main thread. Otherwise it is
     * posted to the main looper and runs later.
     */
    public static void runOnMain(Context ctx, ClientInfo c, Consumer r) {
        ActionRunner a = new ActionRunner(c, ctx, r, 21);
        if (Looper.myLooper() == Looper.getMainLooper()) a.run(); else new Handler(Looper.getMainLooper()).post(a);
    }
}
