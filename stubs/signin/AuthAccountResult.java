// Stand-in for play-services' AuthAccountResult (internal, not reachable): a version, a
// connection result code and the resolution intent.
package signin;

import android.content.Intent;

public final class AuthAccountResult {
    public int version;
    public int connectionResultCode;
    public Intent rawAuthResolutionIntent;

    public AuthAccountResult(int version, int connectionResultCode, Intent rawAuthResolutionIntent) {
        this.version = version;
        this.connectionResultCode = connectionResultCode;
        this.rawAuthResolutionIntent = rawAuthResolutionIntent;
    }
}
