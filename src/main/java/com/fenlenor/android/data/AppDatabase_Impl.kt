/*
 * Sets up a Room database over three tables and hands out one lazily built DAO per table.
 * createOpenHelper wraps OpenDelegate in a RoomOpenHelper, which creates, drops, validates and
 * opens the schema through the delegate's callbacks. createInvalidationTracker watches the same
 * three tables for change notifications. clearAllTables empties every table in one transaction,
 * then checkpoints and compacts the file.
 */
package com.fenlenor.android.data

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Arrays
import java.util.Collections

/**
 * [AppDatabase] implementation that creates the open helper, the invalidation tracker and the DAO instances.
 */
class AppDatabase_Impl : AppDatabase() {
    companion object {
        const val version = 0
    }

    @Volatile
    @JvmField
    var cachedQuestionDaoInstance: CachedQuestionDao_Impl? = null

    @Volatile
    @JvmField
    var homeSnapshotDaoInstance: HomeSnapshotDao_Impl? = null

    @Volatile
    @JvmField
    var supportConfigDaoInstance: SupportConfigDao_Impl? = null

    /**
     * Both maps are empty, so no shadow tables or views are tracked, only the three named tables.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, viewTables, "cached_questions", "support_config_cache", "home_snapshots")
    }

    /**
     * The two strings are schema identity hashes that RoomOpenHelper compares with the one stored
     * in the database. The helper itself comes from the configured factory.
     */
    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(
            configuration,
            OpenDelegate(),
            "ee9c051b87ce43717ceabdabd3ffde03",
            "217110400082e40495e250c878d01fee",
        )
        val context: Context = configuration.context
        val helperConfiguration = SupportSQLiteOpenHelper.Configuration(context, configuration.name, callback, false, false)
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration)
    }

    /**
     * No auto-migrations are declared, so the spec map is ignored and the list is empty.
     */
    override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        return Arrays.asList(*arrayOf<Migration>())
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet()
    }

    /**
     * Each DAO maps to an empty list, so none of them requires a type converter at build time.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        map[CachedQuestionDao_Impl::class.java] = Collections.emptyList()
        map[HomeSnapshotDao_Impl::class.java] = Collections.emptyList()
        map[SupportConfigDao_Impl::class.java] = Collections.emptyList()
        return map
    }

    /**
     * Double-checked locking: the fast path returns the cached instance without locking, and the
     * repeated check inside synchronized(this) ensures that racing first callers create only one
     * instance. The other two getters follow the same pattern on the same lock.
     */
    override fun cachedQuestionDao(): CachedQuestionDao_Impl {
        if (cachedQuestionDaoInstance != null) {
            return cachedQuestionDaoInstance!!
        }
        synchronized(this) {
            if (cachedQuestionDaoInstance == null) {
                cachedQuestionDaoInstance = CachedQuestionDao_Impl(this)
            }
            return cachedQuestionDaoInstance!!
        }
    }

    override fun supportConfigDao(): SupportConfigDao_Impl {
        if (supportConfigDaoInstance != null) {
            return supportConfigDaoInstance!!
        }
        synchronized(this) {
            if (supportConfigDaoInstance == null) {
                supportConfigDaoInstance = SupportConfigDao_Impl(this)
            }
            return supportConfigDaoInstance!!
        }
    }

    override fun homeSnapshotDao(): HomeSnapshotDao_Impl {
        if (homeSnapshotDaoInstance != null) {
            return homeSnapshotDaoInstance!!
        }
        synchronized(this) {
            if (homeSnapshotDaoInstance == null) {
                homeSnapshotDaoInstance = HomeSnapshotDao_Impl(this)
            }
            return homeSnapshotDaoInstance!!
        }
    }
    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            // The three deletes share one transaction, so if any statement throws, no table is
            // left partly cleared.
            super.beginTransaction()
            db.execSQL("DELETE FROM `cached_questions`")
            db.execSQL("DELETE FROM `support_config_cache`")
            db.execSQL("DELETE FROM `home_snapshots`")
            super.setTransactionSuccessful()
        } finally {
            // This runs even after a failed delete. A full WAL checkpoint writes pending pages
            // back to the main file. VACUUM then runs only outside a transaction, for example not
            // when nested in an outer one, because SQLite rejects VACUUM inside a transaction.
            super.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Schema version 4: the three tables as the migrations leave them. Validation compares each
     * table's columns with the ones the DAOs read and write.
     */
    inner class OpenDelegate : RoomOpenHelper.Delegate(4) {
        /**
         * IF NOT EXISTS makes the creates harmless on an existing file. Each table has a single
         * text primary key.
         */
        override fun createAllTables(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `cached_questions` (`questionId` TEXT NOT NULL, `stem` TEXT, `optionsJson` TEXT, `subjectKey` TEXT, `conceptKey` TEXT, `correctKey` TEXT, `myLastPick` TEXT, `wasCorrect` INTEGER NOT NULL, `explanation` TEXT, `diagnosisJson` TEXT, `answeredAt` INTEGER NOT NULL, `timesReviewed` INTEGER NOT NULL, `lastReviewedAt` INTEGER, `lastReviewCorrect` INTEGER, PRIMARY KEY(`questionId`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `support_config_cache` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `payloadJson` TEXT, `fetchedAt` INTEGER NOT NULL, `expiresAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE TABLE IF NOT EXISTS `home_snapshots` (`learnerId` TEXT NOT NULL, `payloadJson` TEXT, `fetchedAt` INTEGER NOT NULL, PRIMARY KEY(`learnerId`))")
        }

        /**
         * Callbacks hear onDestructiveMigration only after all three tables are gone. If
         * mCallbacks is null, nothing is notified.
         */
        override fun dropAllTables(db: SupportSQLiteDatabase) {
            db.execSQL("DROP TABLE IF EXISTS `cached_questions`")
            db.execSQL("DROP TABLE IF EXISTS `support_config_cache`")
            db.execSQL("DROP TABLE IF EXISTS `home_snapshots`")
            mCallbacks?.forEach { it.onDestructiveMigration(db) }
        }

        override fun onCreate(db: SupportSQLiteDatabase) {
            mCallbacks?.forEach { it.onCreate(db) }
        }

        /**
         * mDatabase is set before the tracker is initialized on the same connection, and user
         * callbacks run last.
         */
        override fun onOpen(db: SupportSQLiteDatabase) {
            mDatabase = db
            internalInitInvalidationTracker(db)
            mCallbacks?.forEach { it.onOpen(db) }
        }

        /**
         * Only column names are checked, as a subset: extra columns pass, and types and
         * nullability are not compared. For example, a home_snapshots table without fetchedAt
         * fails with both sets in the message, and the first failing table ends the loop.
         */
        override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val expected = mapOf(
                "cached_questions" to setOf("questionId", "stem", "optionsJson", "subjectKey", "conceptKey", "correctKey", "myLastPick", "wasCorrect", "explanation", "diagnosisJson", "answeredAt", "timesReviewed", "lastReviewedAt", "lastReviewCorrect"),
                "support_config_cache" to setOf("id", "version", "payloadJson", "fetchedAt", "expiresAt"),
                "home_snapshots" to setOf("learnerId", "payloadJson", "fetchedAt"),
            )
            for ((table, columns) in expected) {
                val found = TableInfo.read(db, table).columns.keys
                if (!found.containsAll(columns)) {
                    return RoomOpenHelper.ValidationResult(false, "$table(com.fenlenor.android.data).\n Expected columns:\n$columns\n Found:\n$found")
                }
            }
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }
}
