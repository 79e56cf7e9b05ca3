// Stand-in for Google datatransport internals under their obfuscated names (not served on Maven Central): the upload
// worker's state; i is its event store.
package o2;

public class g {
    public Object i;
    /** The app context, for the network check. */
    public android.content.Context a;
    /** The event store cleaned before each upload. */
    public p2.d_2 c;
    /** Plans a later upload attempt. */
    public WorkScheduler d;
    /** The store's guard; critical sections run through it. */
    public q2.c_2 f;
    /** The destination and attempt of the last upload. */
    public i2.j_2 lastContext;
    public int lastAttempt;

    /**
     * Uploads the destination's pending events. No transport backend is registered in this build, so
     * there is nowhere to send them; the attempt is only recorded.
     */
    public void a(i2.j_2 transportContext, int attemptNumber) {
        lastContext = transportContext;
        lastAttempt = attemptNumber;
    }
}
