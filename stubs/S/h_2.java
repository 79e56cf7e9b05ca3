// Stand-in for androidx core's ListViewAutoScrollHelper (its scroll state is private there).
package S;

import android.view.View;
import android.widget.ListView;

public class h_2 {
    public final a_2 a = new a_2();
    public final View c;
    public final ListView q;
    public boolean m;
    public boolean n;
    public boolean o;

    public h_2(ListView list) {
        this.c = list;
        this.q = list;
    }

    /** True while the list can still scroll in the current direction. */
    public boolean e() {
        return a.d != 0.0f && q.canScrollList(a.d > 0 ? 1 : -1);
    }
}
