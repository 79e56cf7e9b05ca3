// Stand-in for androidx core's AutoScrollHelper.ClampedScroller (private there): the ramp-up and
// ramp-down of the auto-scroll speed.
package S;

public class a_2 {
    public float d;
    public long e;
    public long f;
    public long g = -1L;
    public float h;
    public int i = 500;
    public int rampUp = 500;

    /** The scroll value at time now: rises to 1 over rampUp ms, then falls after a stop at g. */
    public float a(long now) {
        if (now < e) {
            return 0.0f;
        }
        if (g < 0L || now < g) {
            return Math.max(0.0f, Math.min(1.0f, (now - e) / (float)rampUp)) * 0.5f;
        }
        float value = Math.max(0.0f, Math.min(1.0f, (now - g) / (float)i));
        return 1.0f - h + h * value;
    }
}
