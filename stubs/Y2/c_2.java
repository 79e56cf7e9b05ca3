// Stand-in for play-services-measurement's upload checker (not served).
package Y2;

public class c_2 {
    public final P1_2 a;

    public c_2(P1_2 a) {
        this.a = a;
    }

    public void u() {
    }
}
