// Stand-in for play-services-measurement's trigger registration (not served).
package Y2;

public class o_2 {
    public void c() {
    }
}
