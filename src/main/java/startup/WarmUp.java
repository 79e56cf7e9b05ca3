/*
 * Starts a background thread whose only job is the first Glide.get, which builds the singleton.
 */
package startup;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.concurrent.atomic.AtomicBoolean;

/** One-time warm-up after start, so the first screens do not pay for building Glide. */
public final class WarmUp {
    /** Set by the first caller; later application starts in the same process skip the warm-up. */
    public static final AtomicBoolean scheduled = new AtomicBoolean(false);

    private WarmUp() {}

    /** Builds Glide's singleton (caches, pools, registry) off the main thread. */
    public static void warm(Context context) {
        Context appContext = context.getApplicationContext();
        // warm itself never reads scheduled, so a caller that wants a single warm-up must
        // compareAndSet it first.
        Thread thread = new Thread(() -> Glide.get(appContext), "fenlenor-warm-up");
        // A daemon thread, so an unfinished warm-up never keeps the process alive on exit.
        thread.setDaemon(true);
        thread.start();
    }
}
