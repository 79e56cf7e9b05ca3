/*
 * Implements InputContentCompat by forwarding each call to one platform InputContentInfo, which is
 * either handed in or built from URIs and a description.
 */
package R;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements InputContentCompat {

    public final InputContentInfo info;

    public InputContentInfoWrapper(Object obj) {
        // The cast throws ClassCastException if obj is not an InputContentInfo.
        this.info = (InputContentInfo) obj;
    }

    @Override
    public Uri getContentUri() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }

    @Override
    public void requestPermission() {
        info.requestPermission();
    }

    @Override
    public Uri getLinkUri() {
        return info.getLinkUri();
    }

    public InputContentInfoWrapper(Uri ui, ClipDescription description, Uri ui2) {
        // The arguments go in InputContentInfo's order: content URI, description, then link URI.
        this.info = new InputContentInfo(ui, description, ui2);
    }

    @Override
    public Object getInfo() {
        return info;
    }
}
