package com.fenlenor.android.data;

// Applies the schema change of one database version step.
public final class SchemaMigration extends androidx.room.migration.Migration {
    public final int step;

    /**
     * The step value picks the schema change in migrate(). It does not depend on the from and to
     * versions.
     */
    public SchemaMigration(int from, int to, int step) {
        super(from, to);
        this.step = step;
    }

    @Override
    public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Steps 0 and 1 create tables with IF NOT EXISTS, so they tolerate re-runs. The default
        // branch adds a column, so it must run only once per database.
        switch (this.step) {
            case 0:
                database.execSQL("CREATE TABLE IF NOT EXISTS `support_config_cache` (`id` TEXT NOT NULL, `version` INTEGER NOT NULL, `payloadJson` TEXT, `fetchedAt` INTEGER NOT NULL, `expiresAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                break;
            case 1:
                database.execSQL("CREATE TABLE IF NOT EXISTS `home_snapshots` (`learnerId` TEXT NOT NULL, `payloadJson` TEXT, `fetchedAt` INTEGER NOT NULL, PRIMARY KEY(`learnerId`))");
                break;
            default:
                database.execSQL("ALTER TABLE `cached_questions` ADD COLUMN `diagnosisJson` TEXT");
        }

    }
}
