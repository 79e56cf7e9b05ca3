// Stand-in for play-services-measurement's service client (not served): no measurement service
// is bound here, so its requests are dropped.
package Y2;

import android.content.ComponentName;

public class q1 {
    public final Object b;

    public q1(Object b) {
        this.b = b;
    }

    public void s() {
    }

    public void t() {
    }

    public boolean z() {
        return false;
    }

    public W1_2 I(boolean flag) {
        return new W1_2();
    }

    public void G(Runnable task) {
        task.run();
    }

    public void D(ComponentName name) {
    }
}
