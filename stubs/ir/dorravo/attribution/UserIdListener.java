// Stand-in for Metrix SDK internals (not served on Maven Central): the attribution side's user id listener.
package ir.dorravo.attribution;

public interface UserIdListener {
    void onUserIdReceived(String userId);
}
