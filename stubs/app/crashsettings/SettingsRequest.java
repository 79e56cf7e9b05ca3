// Stand-in for Firebase Crashlytics (not served on Maven Central): SettingsRequest, the device and build
// values the settings are asked for with.
package app.crashsettings;

public final class SettingsRequest {
    public final String appId;
    public final String deviceModel;
    public final String osBuild;
    public final String osVersion;
    public final Object idManager;
    public final String instanceId;
    public final String versionName;
    public final String versionCode;
    public final Object mechanism;

    public SettingsRequest(String appId, String deviceModel, String osBuild, String osVersion, Object idManager,
                           String instanceId, String versionName, String versionCode, Object mechanism) {
        this.appId = appId;
        this.deviceModel = deviceModel;
        this.osBuild = osBuild;
        this.osVersion = osVersion;
        this.idManager = idManager;
        this.instanceId = instanceId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.mechanism = mechanism;
    }
}
