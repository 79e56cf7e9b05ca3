// Stand-in for play-services-measurement's runtime (not served): the components that the
// measurement kinds of app.dispatch2.TaskRunnable read.
package Y2;

import android.content.Context;

public class s0_2 {
    public final Context a;
    public final g d = new g();
    public final h0_2 e = new h0_2();
    public final Y_2 f = new Y_2();
    public final q0_2 g = new q0_2();
    public final U1_2 i = new U1_2();
    public final Object k = new Object();
    public final U0_2 m = new U0_2(this);
    public final b0_2 u = new b0_2(null, 0);
    private final q1 service = new q1(this);

    public s0_2(Context a) {
        this.a = a;
    }

    public q1 o() {
        return service;
    }

    // The four checks each fail when a component was never created.
    public static void i(Object component) {
        check(component);
    }

    public static void j(Object component) {
        check(component);
    }

    public static void k(Object component) {
        check(component);
    }

    public static void l(Object component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
