package com.fenlenor.android.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

/**
 * Room access to home_snapshots: one cached home payload per learner. The read runs where it is
 * used (HomeSnapshotRefresh); this holds the database and the write statements.
 */
public final class HomeSnapshotDao_Impl {
    public final RoomDatabase database;
    /** Inserts or replaces the learner's snapshot. */
    public final EntityInsertionAdapter<HomeSnapshotEntity> insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;

    public HomeSnapshotDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<HomeSnapshotEntity>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `home_snapshots` (`learnerId`,`payloadJson`,`fetchedAt`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, HomeSnapshotEntity entity) {
                CachedQuestionDao_Impl.bindText(statement, 1, entity.learnerId);
                CachedQuestionDao_Impl.bindText(statement, 2, entity.payloadJson);
                statement.bindLong(3, entity.fetchedAt);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM home_snapshots WHERE learnerId = ?";
            }
        };
    }

    public void upsert(HomeSnapshotEntity snapshot) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(snapshot);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** A null learnerId is bound as SQL NULL, which matches no row. */
    public void deleteByLearnerId(String learnerId) {
        ISpan parentSpan = Sentry.getSpan();
        ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "com.fenlenor.android.data.HomeSnapshotDao") : null;
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement bound = deleteStatement.acquire();
        CachedQuestionDao_Impl.bindText(bound, 1, learnerId);
        database.beginTransaction();
        try {
            bound.executeUpdateDelete();
            database.setTransactionSuccessful();
            if (span != null) span.setStatus(SpanStatus.OK);
        } finally {
            database.endTransaction();
            if (span != null) span.finish();
            deleteStatement.release(bound);
        }
    }
}
