// Stand-in for Play services' rpc request (not served): id, what, data and whether a reply is expected.
package rpc;

import android.os.Bundle;

public final class RpcRequest {
    public final int id;
    public final int what;
    public final Bundle data;
    public final int oneWay;

    public RpcRequest(int id, int what, Bundle data, int oneWay) {
        this.id = id;
        this.what = what;
        this.data = data;
        this.oneWay = oneWay;
    }
}
