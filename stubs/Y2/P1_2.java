// Stand-in for play-services-measurement's upload controller (not served): the components its
// start-up task creates and the calls it makes.
package Y2;

import java.util.concurrent.atomic.AtomicBoolean;

public class P1_2 {
    public m0_2 a = new m0_2();
    public n_2 c;
    public d0_2 d;
    public F1 e;
    public c_2 f;
    public b0_2 h;
    public s1_2 i;
    public l1.c_2 k;
    public final AtomicBoolean m = new AtomicBoolean();
    public Integer r;
    public Integer s;
    private final q0_2 worker = new q0_2();
    private final Y_2 logger = new Y_2();
    private final g config = new g();
    private final Object clock = new Object();

    public q0_2 b() {
        return worker;
    }

    public Y_2 a() {
        return logger;
    }

    public g d0() {
        return config;
    }

    public Object e() {
        return clock;
    }

    public void N() {
    }

    public static void T(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload component not created");
        }
    }
}
