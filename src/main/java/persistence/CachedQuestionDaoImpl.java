/*
 * Holds a Room database and an integer kind in final fields, with no behaviour of its own.
 */
package persistence;

import androidx.room.RoomDatabase;

/**
 * Room insertion part of the cached-questions access that DialogBuilder's database form holds; the
 * kind tells which generated adapter it stands for. The statements themselves are written in
 * com.fenlenor.android.data.CachedQuestionDao_Impl.
 */
public final class CachedQuestionDaoImpl {
    public final RoomDatabase database;
    public final int kind;

    public CachedQuestionDaoImpl(RoomDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
