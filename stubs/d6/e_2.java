// Stand-in for a small obfuscated runnable (kind 16): runs a replay screen-change notice.
package d6;

public class e_2 implements Runnable {
    public final int kind;
    public final Object target;

    public e_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((io.sentry.android.replay.capture.a_2) target).invoke();
    }
}
