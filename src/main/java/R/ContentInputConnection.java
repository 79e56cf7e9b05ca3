/*
 * Wraps another InputConnection so committed content, such as an image sent from a keyboard,
 * reaches a ControllerRef listener first. The wrapped connection only sees the content if the
 * listener declines it.
 */
package R;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.bridge.AdapterHost;
import app.handlers.ControllerRef;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final ControllerRef listener;

    public ContentInputConnection(InputConnection target, ControllerRef listener) {
        // Passing false makes the wrapper non-mutable, so its target cannot be replaced after
        // construction.
        super(target, false);
        this.listener = listener;
    }

    @Override
    public boolean commitContent(InputContentInfo targetInfo, int flags, Bundle opts) {

        // below API 25 or without content the listener is handed null
        AdapterHost info = null;
        if (targetInfo != null && Build.VERSION.SDK_INT >= 25) {
            InputContentInfoWrapper tmp = new InputContentInfoWrapper(targetInfo);
            info = new AdapterHost(tmp);
        }

        // The listener gets first refusal; returning false falls through to the wrapped connection
        // with the original, unwrapped InputContentInfo.
        if (listener.commitContent(info, flags, opts)) {
            return true;
        }
        return super.commitContent(targetInfo, flags, opts);
    }
}
