// Stand-in for Firebase Crashlytics' log store (not served here): entries written with their
// time, read back as one text.
package app.log;

public interface LogStore {
    String getLogText();

    void writeEntry(long j, String str);
}
