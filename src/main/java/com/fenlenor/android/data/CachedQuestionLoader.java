/*
 * Runs blocking database reads for an OfflineRepository and hands the outcome back through the
 * repository's main-thread Handler. Mode 0 loads every cached question in review order through
 * Room and posts the list together with the callback. Any other mode checks whether the file
 * fenlenor.db holds any cached_questions row and posts a mode-1 BackgroundTask that shows or hides
 * the activity's retry text. Both modes fall back to an empty list or false when there is no DAO,
 * no file, or the owner has changed.
 */
package com.fenlenor.android.data;

import app.handlers.ActionRunner;
import app.handlers.ControllerRef;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.sentry.ISpan;
import io.sentry.Sentry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CachedQuestionLoader implements Runnable {
    /**
     * 0 loads the question list; any other value runs the has-data check.
     */
    public final int mode;
    public final OfflineRepository repository;
    public final ControllerRef callback;

    public CachedQuestionLoader(OfflineRepository repository, ControllerRef callback, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch(this.mode) {
            case 0:
                OfflineRepository rep = this.repository;
                CachedQuestionDao_Impl dao = rep.dao;
                // An empty list rather than null is sent when there is no DAO or the owner no
                // longer matches.
                List rows = dao != null && rep.isCurrentUser() ? readCachedQuestions(dao) : Collections.emptyList();
                // Posting to mainHandler makes the callback run on the main looper, not on this
                // worker.
                rep.mainHandler.post(new ActionRunner(rep, this.callback, rows, 19));
                break;
            default:
                OfflineRepository repo = this.repository;
                // Resolved inside the app's database directory; the file is opened only after the
                // checks below pass.
                File path = repo.context.getDatabasePath("fenlenor.db");
                // Short-circuit order: the owner check runs first, then the file check, and only
                // then the read-only open. A stale owner or an absent file never opens anything.
                boolean hasData = repo.isCurrentUser() && path.isFile() && questionTableHasData(path);
                // The repository becomes the task's target so mode 1 can recheck the owner;
                // hasData becomes its flag.
                repo.mainHandler.post(new BackgroundTask(1, repo, this.callback, hasData));
        }

    }

    // Questions to review first: wrong answers, never reviewed, then oldest review.
    private static List readCachedQuestions(CachedQuestionDao_Impl dao) {
        // A child span is created only when Sentry already has an active span.
        ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
            span = parentSpan.startChild("db.sql.room", "com.fenlenor.android.data.CachedQuestionDao");
        }

        // Worked order: a wrong answer never reviewed (IS NULL gives 1, sorted DESC) comes before
        // a wrong answer reviewed earlier. That one comes before any correct answer. Ties fall
        // back to the oldest answeredAt. The query has 0 bound arguments.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(
                "SELECT * FROM cached_questions ORDER BY wasCorrect ASC, (lastReviewedAt IS NULL) DESC, lastReviewedAt ASC, answeredAt ASC", 0);
        androidx.room.RoomDatabase database = (AppDatabase_Impl) dao.database;
        // Room's guard against a blocking read inside a coroutine transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        ArrayList rows;
        try {
            // Throws if a column is absent, for example diagnosisJson in a table the 3→4 migration
            // has not yet altered.
            int questionIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "questionId");
            int stemColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "stem");
            int optionsJsonColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "optionsJson");
            int subjectKeyColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subjectKey");
            int conceptKeyColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "conceptKey");
            int correctKeyColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "correctKey");
            int myLastPickColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "myLastPick");
            int wasCorrectColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "wasCorrect");
            int explanationColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "explanation");
            int diagnosisJsonColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "diagnosisJson");
            int answeredAtColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "answeredAt");
            int timesReviewedColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timesReviewed");
            int lastReviewedAtColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastReviewedAt");
            int lastReviewCorrectColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "lastReviewCorrect");
            // Sized to the row count so the list does not grow while filling.
            rows = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                CachedQuestionEntity entity = new CachedQuestionEntity();
                entity.questionId = cursor.isNull(questionIdColumn) ? null : cursor.getString(questionIdColumn);
                entity.stem = cursor.isNull(stemColumn) ? null : cursor.getString(stemColumn);
                entity.optionsJson = cursor.isNull(optionsJsonColumn) ? null : cursor.getString(optionsJsonColumn);
                entity.subjectKey = cursor.isNull(subjectKeyColumn) ? null : cursor.getString(subjectKeyColumn);
                entity.conceptKey = cursor.isNull(conceptKeyColumn) ? null : cursor.getString(conceptKeyColumn);
                entity.correctKey = cursor.isNull(correctKeyColumn) ? null : cursor.getString(correctKeyColumn);
                entity.myLastPick = cursor.isNull(myLastPickColumn) ? null : cursor.getString(myLastPickColumn);
                // Any nonzero integer maps to true and 0 maps to false.
                entity.wasCorrect = cursor.getInt(wasCorrectColumn) != 0;
                entity.explanation = cursor.isNull(explanationColumn) ? null : cursor.getString(explanationColumn);
                entity.diagnosisJson = cursor.isNull(diagnosisJsonColumn) ? null : cursor.getString(diagnosisJsonColumn);
                entity.answeredAt = cursor.getLong(answeredAtColumn);
                entity.timesReviewed = cursor.getInt(timesReviewedColumn);
                // Kept nullable so "never reviewed" stays distinct from a real timestamp.
                if (cursor.isNull(lastReviewedAtColumn)) {
                    entity.lastReviewedAt = null;
                } else {
                    entity.lastReviewedAt = cursor.getLong(lastReviewedAtColumn);
                }
                Integer lastReviewCorrect;
                // Three states survive: null, never reviewed; a stored 0, false; any other value,
                // such as 1, true.
                if (cursor.isNull(lastReviewCorrectColumn)) {
                    lastReviewCorrect = null;
                } else {
                    lastReviewCorrect = cursor.getInt(lastReviewCorrectColumn);
                }
                Boolean reviewCorrect = null;
                if (lastReviewCorrect != null) {
                    reviewCorrect = lastReviewCorrect.intValue() != 0;
                }
                entity.lastReviewCorrect = reviewCorrect;
                rows.add(entity);
            }
        } finally {
            // Runs even if mapping throws. It closes the cursor, finishes the span and returns the
            // query object to Room's pool.
            cursor.close();
            if (span != null) {
                span.finish();
            }
            query.release();
        }
        return rows;
    }

    // Opens the database read-only; a database that cannot be read counts as empty.
    private static boolean questionTableHasData(File databaseFile) {
        boolean hasData = false;
        // Flag 1 is SQLiteDatabase.OPEN_READONLY. Try-with-resources closes the cursor first, then
        // the database.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, 1);
             Cursor cursor = database.rawQuery("SELECT EXISTS(SELECT 1 FROM cached_questions LIMIT 1)", null)) {
            // EXISTS returns 1 or 0. A missing cached_questions table raises a SQLiteException,
            // which is a RuntimeException and leaves false.
            if (cursor.moveToFirst() && cursor.getInt(0) != 0) {
                hasData = true;
            }
        } catch (RuntimeException e) {
            // keep the result read so far
        }
        return hasData;
    }
}
