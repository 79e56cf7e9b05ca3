// Stand-in for a Sentry Android helper (its obfuscated name here), made with a kind.
package io.sentry.android.core;

public class M_2 implements p2.f_2<Object, Object> {
    public final int kind;

    /**
     * Kind 8 reads the destinations that have events waiting (datatransport's loadActiveContexts).
     */
    @Override
    public Object apply(Object input) {
        android.database.sqlite.SQLiteDatabase db = (android.database.sqlite.SQLiteDatabase) input;
        java.util.List<i2.j_2> contexts = new java.util.ArrayList<>();
        android.database.Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            while (cursor.moveToNext()) {
                // The priority column is left unread, unlike datatransport, which maps it onto
                // each context's priority.
                i2.j_2 context = new i2.j_2(cursor.getString(1));
                String extras = cursor.getString(3);
                context.b = extras == null ? null : android.util.Base64.decode(extras, 0);
                contexts.add(context);
            }
        } finally {
            cursor.close();
        }
        return contexts;
    }

    public M_2(int kind) {
        this.kind = kind;
    }
}
