// Stand-in for play-services-measurement's upload preferences (not served).
package Y2;

public class s1_2 {
    public final P1_2 a;
    public final f0_2 i = new f0_2();

    public s1_2(P1_2 a) {
        this.a = a;
    }

    public void u() {
    }
}
