// Stand-in for emoji2's loader callback wrapper (emoji2 is not served), named j_2: a failure is handed
// on and the executor shut down.
package androidx.emoji2.text;

import com.google.android.gms.internal.measurement.B1_2;

import java.util.concurrent.ThreadPoolExecutor;

public final class j_2 {
    public final B1_2 callback;
    public final ThreadPoolExecutor executor;

    public j_2(B1_2 callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onFailed(Throwable error) {
        try {
            callback.r(error);
        } finally {
            executor.shutdown();
        }
    }
}
