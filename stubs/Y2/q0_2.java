// Stand-in for play-services-measurement's worker (not served): tasks run on the caller's thread.
package Y2;

public class q0_2 {
    public void s() {
    }

    public void B(Runnable task) {
        task.run();
    }
}
