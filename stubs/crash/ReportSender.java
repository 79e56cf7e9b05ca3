// Stand-in for Crashlytics' crash-time report sender (firebase-crashlytics, not served here): it sends
// through its controller.
package crash;

public final class ReportSender {
    public final CrashController controller;

    public ReportSender(CrashController controller) {
        this.controller = controller;
    }
}
