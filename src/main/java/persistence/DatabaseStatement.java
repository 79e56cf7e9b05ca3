/*
 * Pairs a Room database with an integer kind in final fields; it runs no SQL itself.
 */
package persistence;

import androidx.room.RoomDatabase;

/**
 * A Room statement that DialogBuilder's database form holds; the kind tells which generated
 * statement it stands for. The SQL is written in com.fenlenor.android.data.CachedQuestionDao_Impl.
 */
public final class DatabaseStatement {
    public final RoomDatabase database;
    public final int kind;

    public DatabaseStatement(RoomDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
