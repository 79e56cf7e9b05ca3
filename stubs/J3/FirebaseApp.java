// Stand-in for Firebase's FirebaseApp (firebase-common is not served here): a named app.
package J3;

public final class FirebaseApp {
    public final String b;

    public FirebaseApp(String name) {
        this.b = name;
    }

    /** Checks the app is not deleted; it never is here. */
    public void a() {
    }

    /** The key the app's persisted data is kept under. */
    public String d() {
        return b;
    }
}
