// Stand-in for Crashlytics' CrashlyticsCore (not served).
package crash;

public final class CrashReporter {
    public final CrashController controller = new CrashController();
}
