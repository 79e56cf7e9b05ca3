// Stand-in for androidx ViewCompat.performReceiveContent over the decompiled ContentPayload: the
// payload becomes a real ContentInfoCompat and goes to the view; what is left over comes back.
package app.compat;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

import viewcompat.ContentPayload;

public final class ViewSupport {
    public static ContentPayload performReceiveContent(View view, ContentPayload payload) {
        ContentInfoCompat content;
        if (Build.VERSION.SDK_INT >= 31 && payload.impl instanceof ContentInfo) {
            ContentInfo info = (ContentInfo) payload.impl;
            content = new ContentInfoCompat.Builder(info.getClip(), info.getSource())
                    .setFlags(info.getFlags()).setLinkUri(info.getLinkUri()).setExtras(info.getExtras()).build();
        } else {
            PlainContentBuilder plain = (PlainContentBuilder) payload.impl;
            content = new ContentInfoCompat.Builder(plain.clip, plain.source)
                    .setFlags(plain.flags).setLinkUri(plain.linkUri).setExtras(plain.extras).build();
        }
        ContentInfoCompat rest = ViewCompat.performReceiveContent(view, content);
        return rest == null ? null : new ContentPayload(rest);
    }
}
