// Stand-in for androidx ContentInfoCompat.BuilderCompatImpl (package-private in androidx core): the
// builder below API 31, which keeps the values themselves.
package app.compat;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

import viewcompat.ContentPayload;
import viewcompat.ContentPayloadBuilder;

public final class PlainContentBuilder implements ContentPayloadBuilder {
    public ClipData clip;
    public int source;
    public int flags;
    public Uri linkUri;
    public Bundle extras;

    @Override
    public ContentPayload build() {
        return new ContentPayload(this);
    }

    @Override
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public void setLinkUri(Uri uri) {
        this.linkUri = uri;
    }
}
