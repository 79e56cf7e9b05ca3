// Stand-in for Crashlytics' fetched app settings (firebase-crashlytics, not served here): the settings
// a crash-time report upload waits for.
package config;

public final class AppSettings {
    public final long fetchedAtMillis;

    public AppSettings(long fetchedAtMillis) {
        this.fetchedAtMillis = fetchedAtMillis;
    }
}
