/*
 * Per-owner entry point to the offline question cache. The constructor builds an owner key from
 * the session's student and user ids and opens, or reuses from AppDatabase.databaseCache, a Room
 * database named for that key. With no key the DAO stays null and recorded answers are dropped.
 * isCurrentUser rebuilds the key on each call so work queued for a previous owner can be skipped.
 * Jobs run on a single-thread executor, and their results come back through mainHandler.
 */
package com.fenlenor.android.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.session.StudentSession;
import app.scheduling.BackgroundTask;

import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.util.AppUtils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfflineRepository {
    public final Context context;
    public final String userKey;
    public final CachedQuestionDao_Impl dao;
    /**
     * One thread, so queued database jobs run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler;
    public final com.google.gson.Gson gson;

    public OfflineRepository(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.gson = new com.google.gson.Gson();
        // Only the application context is kept, so no activity is held.
        this.context = context.getApplicationContext();
        String learnerId = StudentSession.getUserId(this.context);
        // Fixed at construction; a later sign-in change is detected by isCurrentUser, not by
        // reopening a database.
        this.userKey = AppUtils.buildOwnerKey(StudentSession.getStudentId(this.context), learnerId);
        CachedQuestionDao_Impl d = null;
        String key = this.userKey;
        if (key != null) {
            AppDatabase roomInstance;
            // One database per owner, shared by all repositories.
            synchronized (AppDatabase.class) {
                String databaseName = AppUtils.databaseNameFor(key);
                HashMap cache = AppDatabase.databaseCache;
                roomInstance = (AppDatabase) cache.get(databaseName);
                // Built on first use with the same three migrations as getInstance, then stored so
                // later repositories for this owner reuse it.
                if (roomInstance == null) {
                    androidx.room.RoomDatabase.Builder<AppDatabase> builder = androidx.room.Room.databaseBuilder(this.context.getApplicationContext(), AppDatabase.class, databaseName);
                    builder.addMigrations(AppDatabase.migration1To2, AppDatabase.migration2To3, AppDatabase.migration3To4);
                    roomInstance = (AppDatabase) builder.build();
                    cache.put(databaseName, roomInstance);
                }
            }
            // The DAO is taken outside the lock; only the map lookup and the build need it.
            d = roomInstance.cachedQuestionDao();
        }

        this.dao = d;
    }

    public final void recordAnswer(PracticeModels.Question q, PracticeModels.AnswerDetail answer, String questionId) {
        // Every guard must hold. A null question, id or answer, a missing DAO or a stale owner
        // drops the answer without queuing.
        if (q != null && q.question_id != null && answer != null && this.dao != null && this.isCurrentUser()) {
            // Refers to the imported app.scheduling.BackgroundTask, which shadows the same-named
            // class in this package.
            BackgroundTask job = new BackgroundTask(this, q, answer, questionId, 3);
            this.executor.execute(job);
        }
    }

    public final boolean isCurrentUser() {
        String id = StudentSession.getUserId(this.context);
        String oid = AppUtils.buildOwnerKey(StudentSession.getStudentId(this.context), id);
        String owner = this.userKey;
        // A null key always gives false; otherwise the result is true only when the freshly built
        // key equals the stored one.
        return owner != null && owner.equals(oid);
    }

    public final List parseOptions(String json) {
        // Null input or any exception while decoding yields an empty list.
        if (json == null) {
            return Collections.emptyList();
        } else {
            try {
                com.google.gson.Gson jsonCodec = this.gson;
                // The subclass token keeps the element type Option, which a plain List.class would
                // lose to erasure.
                Type type = (new OptionListTypeToken()).getType();
                return (List) jsonCodec.fromJson(json, com.google.gson.reflect.TypeToken.get(type));
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }
    }
}
