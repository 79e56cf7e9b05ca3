// Stand-in for Firebase Installations' InstallationTokenResult (not served): the auth token.
package installations;

public final class InstallationToken {
    public final String token;

    public InstallationToken(String token) {
        this.token = token;
    }
}
