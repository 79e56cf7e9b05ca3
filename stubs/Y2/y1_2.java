// Stand-in for play-services-measurement's engagement timer (not served).
package Y2;

public class y1_2 {
    public long cancelled;

    public void c() {
        cancelled = System.currentTimeMillis();
    }
}
