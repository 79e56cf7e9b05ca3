// Stand-in for Firebase Messaging's Rpc (the Google Play services rpc client; not served here).
package rpc;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

import gms.ServiceMetadata;

public final class RpcClient {
    /** Sequence of the requests sent. */
    public static int sequence;
    public final Context context;
    public final ServiceMetadata metadata;

    public RpcClient(Context context) {
        this.context = context;
        this.metadata = new ServiceMetadata(context);
    }

    /** Without Play services no rpc can start. */
    public Task start(Bundle data) {
        sequence++;
        // Always fails here; Firebase's Rpc sends the bundle to Play services instead.
        return Tasks.forException(new IOException("MISSING_INSTANCEID_SERVICE"));
    }
}
