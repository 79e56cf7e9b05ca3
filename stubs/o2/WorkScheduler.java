// Stand-in for Google datatransport's WorkScheduler (not served on Maven Central): plans the upload
// of a destination's events as the given attempt.
package o2;

public interface WorkScheduler {
    void a(i2.j_2 transportContext, int attemptNumber, boolean force);
}
