// Stand-in for play-services' SignInResponse (internal): a version, the connection result and
// the resolved account.
package signin;

import app.client.ConnectionRequest;
import com.google.android.gms.common.ConnectionResult;

public final class SignInResponse {
    public int version;
    public ConnectionResult connectionResult;
    public ConnectionRequest resolveAccountResponse;

    public SignInResponse(int version, ConnectionResult connectionResult, ConnectionRequest resolveAccountResponse) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }
}
