// Stand-in for the Firebase Analytics (measurement) delayed task that retries trigger-URI
// registration (not served here): after the delay it drains the registrar's queue.
package analytics;

import android.os.Handler;
import android.os.Looper;

public final class RetryTimer implements Runnable {
    public final TriggerRegistrar registrar;
    public final TriggerManager manager;
    public final int kind;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RetryTimer(TriggerRegistrar registrar, TriggerManager manager, int kind) {
        this.registrar = registrar;
        this.manager = manager;
        this.kind = kind;
    }

    public void schedule(long delayMs) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMs);
    }

    @Override
    public void run() {
        registrar.drainQueue();
    }
}
