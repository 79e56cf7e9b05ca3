// Stand-in for play-services-appset's local id store (not served): the context and the executor
// that the local fetch runs on.
package appset;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppSetIdFallback {
    public final Context context;
    public final Executor executor = Executors.newSingleThreadExecutor();

    public AppSetIdFallback(Context context) {
        this.context = context;
    }
}
