// Stand-in for Firebase Crashlytics (not served on Maven Central): DefaultSettingsSpiCall, the settings URL
// and its request factory.
package app.settingscall;

import app.crashdefaults.RequestFactory;

public final class SettingsCall {
    public final String url;
    public final RequestFactory requestFactory;

    public SettingsCall(String url, RequestFactory requestFactory) {
        this.url = url;
        this.requestFactory = requestFactory;
    }
}
