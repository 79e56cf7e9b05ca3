// Stand-in for play-services-measurement's engagement tracker (not served).
package Y2;

public class z1_2 {
    public Object c = new y1_2();
    public long lastElapsed;

    public void a(long elapsed, boolean force, boolean backgrounded) {
        lastElapsed = elapsed;
    }
}
