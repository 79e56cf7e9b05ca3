// Stand-in for play-services-measurement's go-to-background task data (not served).
package Y2;

public class x1_2 {
    public long a;
    public long b;
    public z1_2 c;
}
