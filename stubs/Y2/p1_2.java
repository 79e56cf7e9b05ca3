// Stand-in for play-services-measurement's service connection (not served).
package Y2;

public class p1_2 {
    public final q1 c;

    public p1_2(q1 c) {
        this.c = c;
    }
}
