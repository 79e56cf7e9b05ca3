/*
 * Abstracts committed content: content and link URIs, description, permission request, underlying
 * object.
 */
package R;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentCompat {

    Uri getContentUri();

    ClipDescription getDescription();

    void requestPermission();

    Uri getLinkUri();

    Object getInfo();
}
