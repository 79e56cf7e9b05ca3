// Stand-in for play-services-measurement's session lifecycle (not served).
package Y2;

public class A1_2 {
    public Object b;
    public boolean e;
    public final z1_2 g = new z1_2();

    public void s() {
    }
}
