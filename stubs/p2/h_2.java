// Stand-in for Google datatransport's SQLiteEventStore under its obfuscated name (not served on Maven
// Central). As a guard it runs one critical section at a time.
package p2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.function.Supplier;

public final class h_2 implements q2.c_2, d_2 {
    /** The encoding assumed for rows written without one. */
    public static final f2.c_2 f = new f2.c_2("proto");

    /** A wall clock in milliseconds. */
    public interface Clock {
        long e();
    }

    public SQLiteDatabase database;
    public Clock b = System::currentTimeMillis;
    public a_2 d = a_2.f;
    /** The app's package name, reported with the client metrics. */
    public Supplier<String> e = () -> "";

    public SQLiteDatabase c() {
        return database;
    }

    /** Runs the function on the database inside one transaction. */
    public <R> R j(f_2<? super SQLiteDatabase, R> function) {
        SQLiteDatabase db = c();
        db.beginTransaction();
        try {
            R result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Adds count to the dropped-event total of this log source and reason. */
    public void m(long count, l2.c_2 reason, String logSource) {
        String[] args = {logSource, Integer.toString(reason.ordinal())};
        SQLiteDatabase db = c();
        Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        boolean exists = b0(cursor, c -> c.getCount() > 0);
        if (exists) {
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[]{count, logSource, reason.ordinal()});
        } else {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.ordinal());
            values.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, values);
        }
    }

    /** The row id of the destination's transport_contexts row, or null when there is none. */
    public static Long h(SQLiteDatabase db, i2.j_2 transportContext) {
        StringBuilder where = new StringBuilder("backend_name = ? and priority = ?");
        java.util.ArrayList<String> args = new java.util.ArrayList<>();
        args.add(transportContext.a);
        args.add(String.valueOf(s2.a_2.a(transportContext.c)));
        if (transportContext.b != null) {
            where.append(" and extras = ?");
            args.add(Base64.encodeToString(transportContext.b, 0));
        } else {
            where.append(" and extras is null");
        }
        Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where.toString(),
                args.toArray(new String[0]), null, null, null);
        return b0(cursor, c -> c.moveToNext() ? c.getLong(0) : null);
    }

    /** Applies the reader to the cursor and closes it. */
    public static <R> R b0(Cursor cursor, java.util.function.Function<Cursor, R> reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public static l2.g b0(Cursor cursor, e_2 reader) {
        try {
            return reader.a(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the section under this object's monitor, with no database transaction and no timeout,
     * so a caller waits rather than fails; datatransport's store runs it inside a database
     * transaction and throws its synchronization exception when the lock cannot be taken in time.
     */
    @Override
    public synchronized <T> T U(q2.b_2<T> section) {
        return section.execute();
    }
}
