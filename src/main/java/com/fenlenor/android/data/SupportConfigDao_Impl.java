package com.fenlenor.android.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room access to support_config_cache, which holds the one "current" support config row. The read
 * and the write run where they are used (the support screen's tasks); this holds the database and
 * the insert statement.
 */
public final class SupportConfigDao_Impl {
    public final RoomDatabase database;
    /** Inserts or replaces the row by id. */
    public final EntityInsertionAdapter<CacheEntry> insertionAdapter;

    public SupportConfigDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CacheEntry>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `support_config_cache` (`id`,`version`,`payloadJson`,`fetchedAt`,`expiresAt`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CacheEntry entry) {
                CachedQuestionDao_Impl.bindText(statement, 1, entry.id);
                statement.bindLong(2, entry.version);
                CachedQuestionDao_Impl.bindText(statement, 3, entry.payloadJson);
                statement.bindLong(4, entry.fetchedAt);
                statement.bindLong(5, entry.expiresAt);
            }
        };
    }
}
