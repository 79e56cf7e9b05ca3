// Stand-in for play-services-measurement's reconnect task (not served): nothing to reconnect to.
package Y2;

public class o1_2 implements Runnable {
    public final q1 a;
    public final int b;

    public o1_2(q1 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        a.s();
    }
}
