/*
 * Abstract Room database exposing three DAOs, with three migrations that together upgrade a schema
 * from version 1 to 4. getInstance lazily builds one shared database file named fenlenor.db. The
 * static map lets other code keep one database per name, as OfflineRepository does with its
 * per-owner names.
 */
package com.fenlenor.android.data;

import android.content.Context;

import java.util.HashMap;

public abstract class AppDatabase extends androidx.room.RoomDatabase {
    /**
     * Plain HashMap from database name to built database, so every read or insert must happen
     * while holding the AppDatabase.class lock, as OfflineRepository's constructor does.
     */
    public static final HashMap databaseCache = new HashMap();
    /**
     * Step values 0, 1 and 2 pick the SQL in SchemaMigration.migrate: create support_config_cache,
     * create home_snapshots, then add diagnosisJson to cached_questions.
     */
    public static final SchemaMigration migration1To2 = new SchemaMigration(1, 2, 0);
    public static final SchemaMigration migration2To3 = new SchemaMigration(2, 3, 1);
    public static final SchemaMigration migration3To4 = new SchemaMigration(3, 4, 2);
    /**
     * Volatile, so a thread that passes the unlocked null check sees a fully built database.
     */
    public static volatile AppDatabase instance;

    /**
     * Double-checked locking means at most one instance of fenlenor.db is ever built, even under
     * concurrent first calls.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    androidx.room.RoomDatabase.Builder<AppDatabase> builder = androidx.room.Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "fenlenor.db");
                    // The three steps are registered together so Room can chain them, taking a
                    // version 1 file through 2 and 3 to 4 in one open.
                    builder.addMigrations(migration1To2, migration2To3, migration3To4);
                    instance = (AppDatabase)builder.build();
                }
            }
        }

        return instance;
    }

    public abstract CachedQuestionDao_Impl cachedQuestionDao();

    public abstract HomeSnapshotDao_Impl homeSnapshotDao();

    public abstract SupportConfigDao_Impl supportConfigDao();
}
