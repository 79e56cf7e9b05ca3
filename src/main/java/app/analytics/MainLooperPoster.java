/*
 * Keeps one handler bound to the main looper, created lazily, alongside three helper objects that
 * each receive this component as their owner at construction. ensureMainHandler calls
 * checkInitialized before it builds the handler, and later calls reuse the same handler.
 */
package app.analytics;

import android.os.Looper;

import app.bridge2.Bridge;
import app.handler.MainHandler;

public final class MainLooperPoster extends ServiceComponent {
    public MainHandler handler;
    public boolean enabled = true;
    public final Bridge tracker = new Bridge(this);
    public final Dispatcher dispatcher = new Dispatcher(this);
    public final io.sentry.internal.debugmeta.c_2 debugMetaLoader = new io.sentry.internal.debugmeta.c_2(this);

    public MainLooperPoster(ServiceRoot base) {
        super(base);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final void ensureMainHandler() {
        checkInitialized();
        if (handler == null) {
            // Built only on the first call; the second argument is passed to MainHandler as given.
            handler = new MainHandler(Looper.getMainLooper(), 4);
        }
    }

}
