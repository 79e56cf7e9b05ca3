// Stand-in for Firebase Crashlytics (not served on Maven Central): a report file with its session id.
package app.crashcore;

import java.io.File;

public final class ReportWithSession {
    public final String sessionId;
    public final File reportFile;

    public ReportWithSession(String sessionId, File reportFile) {
        this.sessionId = sessionId;
        this.reportFile = reportFile;
    }
}
