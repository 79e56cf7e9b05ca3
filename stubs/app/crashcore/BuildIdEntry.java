// Stand-in for Firebase Crashlytics (not served on Maven Central): one native library's build id.
package app.crashcore;

public final class BuildIdEntry {
    public final String library;
    public final String arch;
    public final String buildId;

    public BuildIdEntry(String library, String arch, String buildId) {
        this.library = library;
        this.arch = arch;
        this.buildId = buildId;
    }
}
