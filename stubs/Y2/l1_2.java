// Stand-in for play-services-measurement's send-event task (not served).
package Y2;

public class l1_2 implements Runnable {
    public final q1 a;
    public final W1_2 b;
    public final int c;

    public l1_2(q1 a, W1_2 b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        a.t();
    }
}
