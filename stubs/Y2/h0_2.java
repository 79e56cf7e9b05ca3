// Stand-in for play-services-measurement's preferences (not served).
package Y2;

public class h0_2 {
    public final e0_2 t = new e0_2();
}
