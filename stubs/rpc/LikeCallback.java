// Stand-in for Play services' MessengerIpcClient (under the name the code uses; not served): one per
// process, hands out request ids; without Play services a request fails.
package rpc;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class LikeCallback {
    private static LikeCallback instance;
    public final Context context;
    public int nextId;

    private LikeCallback(Context context) {
        this.context = context;
    }

    public static synchronized LikeCallback getInstance(Context context) {
        if (instance == null) instance = new LikeCallback(context.getApplicationContext());
        return instance;
    }

    public Task send(RpcRequest request) {
        // Always fails; MessengerIpcClient really sends it to Play services over a Messenger.
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
