// Stand-in for Metrix SDK internals (not served on Maven Central): told the user id once it is known.
package ir.dorravo;

public interface UserIdListener {
    void onUserIdReceived(String userId);
}
