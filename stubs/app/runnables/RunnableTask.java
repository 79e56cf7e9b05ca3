// Stand-in for Firebase Crashlytics (not served on Maven Central): the controller's open-session step
// (kind 28): the new session id goes to the sessions subscriber.
package app.runnables;

import app.crashcore.CrashController;

public final class RunnableTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public RunnableTask(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        ((CrashController) target).sessionsSubscriber.sessionId = (String) value;
    }
}
