// Stand-in for play-services-measurement's event service (not served).
package Y2;

public class U0_2 {
    public final Object b;
    public o_2 m;

    public U0_2(Object b) {
        this.b = b;
    }

    public void s() {
    }

    public void t() {
    }
}
