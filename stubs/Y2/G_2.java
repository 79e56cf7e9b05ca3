// Stand-in for play-services-measurement's flag table (not served): the flags the code reads,
// with their defaults.
package Y2;

public class G_2 {
    public static final F_2 D = new F_2(Long.valueOf(0L));
    public static final F_2 E = new F_2(Long.valueOf(0L));
    public static final F_2 N0 = new F_2(Boolean.FALSE);
    public static final F_2 v0 = new F_2(Long.valueOf(0L));
}
