// Stand-in for play-services-measurement's event processor (not served).
package Y2;

public class F1 {
    public final P1_2 a;

    public F1(P1_2 a) {
        this.a = a;
    }

    public void u() {
    }
}
