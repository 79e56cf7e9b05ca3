// Stand-in for Firebase Crashlytics (not served on Maven Central): CachedSettingsIo; holds the last settings
// in memory.
package app.crashsettings;

import app.crashfiles.CrashFileStore;

public final class SettingsCache {
    public final CrashFileStore fileStore;
    public volatile Settings cached;

    public SettingsCache(CrashFileStore fileStore) {
        this.fileStore = fileStore;
    }
}
