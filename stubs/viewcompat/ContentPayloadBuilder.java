// Stand-in for androidx ContentInfoCompat.BuilderCompat (package-private in androidx core).
package viewcompat;

import android.net.Uri;
import android.os.Bundle;

public interface ContentPayloadBuilder {
    ContentPayload build();

    void setExtras(Bundle extras);

    void setFlags(int flags);

    void setLinkUri(Uri uri);
}
