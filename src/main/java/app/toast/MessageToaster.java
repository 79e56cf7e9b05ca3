/*
 * Stores its arguments when built and shows nothing until show is called. duration goes straight
 * to Toast.makeText, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message shown as a toast. The type says what kind of message it is (callers pass 4,
 * an information message); every type is shown as the plain platform toast.
 */
public final class MessageToaster {
    public final Context context;
    public final CharSequence text;
    public final int duration;
    public final int type;

    public MessageToaster(Context context, CharSequence text, int duration, int type) {
        this.context = context;
        this.text = text;
        this.duration = duration;
        this.type = type;
    }

    public void show() {
        Toast.makeText(context, text, duration).show();
    }
}
