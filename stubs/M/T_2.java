// Stand-in for androidx core ViewCompat's private view-animator map.
package M;

import java.util.WeakHashMap;

public final class T_2 {
    public static final WeakHashMap a = new WeakHashMap();

    private T_2() {
    }
}
