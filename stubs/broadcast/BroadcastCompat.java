// Stand-in for androidx core's BroadcastOptions helpers as the measurement code calls them.
package broadcast;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class BroadcastCompat {
    private BroadcastCompat() {
    }

    /** Turns on sharing the sender's identity with the receivers. */
    public static BroadcastOptions shareIdentity(BroadcastOptions options) {
        options.setShareIdentityEnabled(true);
        return options;
    }

    public static void sendBroadcast(Context context, Intent intent, Bundle options) {
        context.sendBroadcast(intent, null, options);
    }
}
