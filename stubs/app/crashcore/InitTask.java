// Stand-in for Firebase Crashlytics (not served on Maven Central): the deferred start-up run on the common
// worker.
package app.crashcore;

public final class InitTask implements Runnable {
    public final CrashCore core;
    public final Object settingsController;
    public final int kind;

    public InitTask(CrashCore core, Object settingsController, int kind) {
        this.core = core;
        this.settingsController = settingsController;
        this.kind = kind;
    }

    @Override
    public void run() {
        core.doBackgroundInit(settingsController);
    }
}
