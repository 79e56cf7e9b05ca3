// Stand-in for Firebase Installations' InstallationTokenResult under its obfuscated name (not
// served): an auth token.
package r4;

public class a_2 {
    public final String a;

    public a_2(String token) {
        this.a = token;
    }
}
