// Stand-in for Firebase Crashlytics (not served on Maven Central): SettingsController; loadCached gives
// the cached settings (any mode), or null when there are none or they expired (mode 1).
package app.crashsettings;

public final class SettingsController {
    public Object currentSettings;
    public Object settingsTask;
    public Object context;
    public Object request;
    public Object clock;
    public Object parser;
    public Object cache;
    public Object call;
    public Object arbiter;

    public Settings loadCached(int mode) {
        Settings settings = cache == null ? null : ((SettingsCache) cache).cached;
        if (settings == null) {
            return null;
        }
        // Mode 1 skips expired settings; mode 3 takes them as a stand-in until a fetch.
        if (mode == 1 && settings.expiresAtMillis < System.currentTimeMillis()) {
            return null;
        }
        return settings;
    }
}
