// Stand-in for Firebase's UserAgentPublisher (firebase-common is not served): the SDK user agent.
package platform;

public final class ClientInfo {
    public final String userAgent;

    public ClientInfo(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
