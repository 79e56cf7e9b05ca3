// Stand-in for Firebase Crashlytics (not served on Maven Central): its uncaught-exception handler: the
// listener hears of the crash, then the previous default handler gets it.
package app.crashcore;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Object listener;
    public final Object settings;
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final Object nativeComponent;
    public volatile boolean handlingException;

    public CrashHandler(Object listener, Object settings, Thread.UncaughtExceptionHandler defaultHandler,
                        Object nativeComponent) {
        this.listener = listener;
        this.settings = settings;
        this.defaultHandler = defaultHandler;
        this.nativeComponent = nativeComponent;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        handlingException = true;
        try {
            // Only a listener that is itself an uncaught-exception handler hears of the crash
            // here; settings and nativeComponent are never read.
            if (listener instanceof Thread.UncaughtExceptionHandler) {
                ((Thread.UncaughtExceptionHandler) listener).uncaughtException(thread, error);
            }
        } finally {
            handlingException = false;
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, error);
            }
        }
    }
}
