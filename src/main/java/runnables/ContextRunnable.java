/*
 * Runnable that shows message as a short toast when kind is 6 and does nothing for any other kind.
 */
package runnables;

import android.content.Context;
import android.widget.Toast;

/** Work posted to the main thread with a context; kind 6 shows a short toast. */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;
    public final String message;

    public ContextRunnable(Context context, int kind, String message) {
        this.context = context;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public void run() {
        if (kind == 6) {
            // Toast needs a thread with a looper, so this has to run on the main thread.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
