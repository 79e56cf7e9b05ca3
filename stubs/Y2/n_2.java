// Stand-in for play-services-measurement's store (not served): holds no trigger rows.
package Y2;

import android.database.sqlite.SQLiteDatabase;

public class n_2 {
    public final P1_2 a;
    public Object b;

    public n_2(P1_2 a) {
        this.a = a;
    }

    public void u() {
    }

    public void C() {
    }

    public void s() {
    }

    public void t() {
    }

    public boolean Z() {
        return false;
    }

    public SQLiteDatabase h0() {
        return SQLiteDatabase.create(null);
    }
}
