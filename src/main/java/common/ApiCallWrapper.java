/*
 * Immutable holder for three views of one screen. The constructor fills them once so code can pass
 * them around as a unit; the class does nothing with them itself.
 */
package common;

import android.widget.RelativeLayout;
import android.widget.TextView;

import info.hoang8f.widget.FButton;

/** Views of the offline screen (OfflineLineActivity): its root, action button and message. */
public final class ApiCallWrapper {
    public final RelativeLayout rootLayout;
    public final FButton button;
    public final TextView messageText;

    public ApiCallWrapper(RelativeLayout rootLayout, FButton button, TextView messageText) {
        this.rootLayout = rootLayout;
        this.button = button;
        this.messageText = messageText;
    }
}
