// Stand-in for Firebase Crashlytics (not served on Maven Central): its HTTP request factory (kind 17).
package app.crashdefaults;

public final class RequestFactory {
    public final int kind;

    public RequestFactory(int kind) {
        this.kind = kind;
    }
}
