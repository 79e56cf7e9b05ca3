// Stand-in for Firebase Crashlytics' settings cache file (Crashlytics is not served here).
package settings;

import java.io.File;

public final class CacheStore {
    public final File file;

    public CacheStore(File dir) {
        this.file = new File(dir, "com.crashlytics.settings.json");
    }
}
