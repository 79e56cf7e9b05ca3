// Stand-in for a sentry-android-replay internal under its obfuscated name (session replay is not in the build): a capture
// strategy; j() is its replay id, n the screen tracker it reports screen changes through.
package io.sentry.android.replay.capture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

public abstract class c_2 {
    public final Screens n = new Screens();

    public abstract io.sentry.protocol.SentryId j();

    /** b: the last screen name; c: where work runs; d: who hears of a change. */
    public static class Screens {
        public final AtomicReference<String> b = new AtomicReference<>();
        public final Owner c = new Owner();
        public java.util.function.BiConsumer<String, String> d;
    }

    /** a_4: the options; e: the replay executor. */
    public static class Owner {
        public io.sentry.J2_2 a_4 = new io.sentry.J2_2();
        public ExecutorService e = Executors.newSingleThreadExecutor();
    }
}
