// Stand-in for play-services-measurement's trigger-registration task (not served).
package Y2;

public class I0_2 implements Runnable {
    public final U0_2 a;
    public final int b;

    public I0_2(U0_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        a.s();
    }
}
