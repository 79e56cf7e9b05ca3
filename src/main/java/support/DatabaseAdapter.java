/*
 * Immutable pair of a RoomDatabase and an int kind, both set once by the constructor and exposed
 * as public final fields.
 */
package support;

import androidx.room.RoomDatabase;

/**
 * A Room adapter that TaggedHolder's database form holds; the kind tells which generated adapter it
 * stands for. The SQL is written in the com.fenlenor.android.data *Dao_Impl classes.
 */
public final class DatabaseAdapter {
    public final RoomDatabase database;
    public final int kind;

    public DatabaseAdapter(RoomDatabase database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
