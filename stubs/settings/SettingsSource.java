// Stand-in for Crashlytics' settings provider (not served).
package settings;

public interface SettingsSource {
}
