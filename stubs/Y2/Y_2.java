// Stand-in for play-services-measurement's logger (not served): its levels.
package Y2;

public class Y_2 {
    public final X_2 g = new X_2();
    public final X_2 j = new X_2();
    public final X_2 m = new X_2();
    public final X_2 n = new X_2();
    public final X_2 o = new X_2();
}
