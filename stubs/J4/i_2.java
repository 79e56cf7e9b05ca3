// Stand-in for Firebase Performance's Timer (not served): the wall and monotonic start times.
package J4;

public class i_2 {
    public final long a = System.currentTimeMillis() * 1000L;
    public final long elapsedNanos = System.nanoTime();

    public long b(i_2 end) {
        return (end.elapsedNanos - elapsedNanos) / 1000L;
    }
}
