// Stand-in for Firebase Crashlytics (not served on Maven Central): CLSUUID, a fresh session id without
// dashes.
package app.crashcore;

import java.util.UUID;

public final class SessionUuid {
    /**
     * Random here, where Crashlytics' CLSUUID derives it from time and install data.
     */
    public final String value = UUID.randomUUID().toString().replace("-", "").toUpperCase(java.util.Locale.US);
}
