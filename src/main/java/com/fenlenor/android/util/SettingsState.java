package com.fenlenor.android.util;

/**
 * What the settings page knows about the app release: status 1 no usable release, 2 up to date,
 * 3 older than this build, 4 a newer release, 5 a newer required release; detail is the release's
 * version name and copy the server's own text for it (either may be null).
 */
public final class SettingsState {
    public final int status;
    public final String detail;
    public String copy;
    /** For status 4 and 5: the store link, the store app's package (null for any app) and the web link tried when the store app is missing. */
    public final String storeUrl;
    public String storePackage;
    public String fallbackUrl;

    public SettingsState(int status, String detail, String storeUrl) {
        this.status = status;
        this.detail = detail;
        this.storeUrl = storeUrl;
    }
}
