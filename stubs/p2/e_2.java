// Stand-in for Google datatransport's loadClientMetrics time-window reader under its obfuscated name
// (not served on Maven Central): the window runs from the last upload to now.
package p2;

import android.database.Cursor;

public final class e_2 {
    public final long a;

    public e_2(long now) {
        this.a = now;
    }

    public l2.g a(Cursor cursor) {
        // Without a recorded upload the window starts at 0.
        return new l2.g(cursor.moveToNext() ? cursor.getLong(0) : 0L, a);
    }
}
