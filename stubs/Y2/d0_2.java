// Stand-in for play-services-measurement's upload scheduler (not served).
package Y2;

public class d0_2 {
    public final P1_2 a;

    public d0_2(P1_2 a) {
        this.a = a;
    }
}
