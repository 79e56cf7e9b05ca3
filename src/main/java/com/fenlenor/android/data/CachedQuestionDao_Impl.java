package com.fenlenor.android.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room access to cached_questions. The queries themselves run where they are used (see
 * CachedQuestionLoader and the offline answer task); this holds the database and the prepared
 * statements they share.
 */
public final class CachedQuestionDao_Impl {
    public final RoomDatabase database;
    /** Inserts or replaces a row by questionId, so answering a question again updates it. */
    public final EntityInsertionAdapter<CachedQuestionEntity> insertionAdapter;
    /** Keeps only the newest rows by answeredAt; argument 1 is how many to keep. */
    public final SharedSQLiteStatement pruneStatement;
    /** Records one review: argument 1 is the time, 2 the correctness as 1 or 0, 3 the question id. */
    public final SharedSQLiteStatement markReviewedStatement;

    public CachedQuestionDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CachedQuestionEntity>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `cached_questions` (`questionId`,`stem`,`optionsJson`,`subjectKey`,`conceptKey`,`correctKey`,`myLastPick`,`wasCorrect`,`explanation`,`diagnosisJson`,`answeredAt`,`timesReviewed`,`lastReviewedAt`,`lastReviewCorrect`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CachedQuestionEntity entity) {
                bindText(statement, 1, entity.questionId);
                bindText(statement, 2, entity.stem);
                bindText(statement, 3, entity.optionsJson);
                bindText(statement, 4, entity.subjectKey);
                bindText(statement, 5, entity.conceptKey);
                bindText(statement, 6, entity.correctKey);
                bindText(statement, 7, entity.myLastPick);
                statement.bindLong(8, entity.wasCorrect ? 1 : 0);
                bindText(statement, 9, entity.explanation);
                bindText(statement, 10, entity.diagnosisJson);
                statement.bindLong(11, entity.answeredAt);
                statement.bindLong(12, entity.timesReviewed);
                if (entity.lastReviewedAt == null) statement.bindNull(13);
                else statement.bindLong(13, entity.lastReviewedAt);
                if (entity.lastReviewCorrect == null) statement.bindNull(14);
                else statement.bindLong(14, entity.lastReviewCorrect ? 1 : 0);
            }
        };
        this.pruneStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM cached_questions WHERE questionId NOT IN (SELECT questionId FROM cached_questions ORDER BY answeredAt DESC LIMIT ?)";
            }
        };
        this.markReviewedStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "UPDATE cached_questions SET lastReviewedAt = ?, lastReviewCorrect = ?, timesReviewed = timesReviewed + 1 WHERE questionId = ?";
            }
        };
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) statement.bindNull(index);
        else statement.bindString(index, value);
    }
}
