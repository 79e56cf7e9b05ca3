// Stand-in for Firebase Crashlytics' app identity (Crashlytics is not served here): the instance
// identifier that the cached settings belong to.
package settings;

public final class IdentifierSource {
    public final String instanceIdentifier;

    public IdentifierSource(String instanceIdentifier) {
        this.instanceIdentifier = instanceIdentifier;
    }
}
