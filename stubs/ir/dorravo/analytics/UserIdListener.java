// Stand-in for Metrix SDK internals (not served on Maven Central): the analytics side's user id listener.
package ir.dorravo.analytics;

public interface UserIdListener {
    void onUserIdReceived(String userId);
}
