// Stand-in for androidx ContentInfoCompat's internal wrapper as the decompiled code names it: wraps
// the platform ContentInfo (API 31+) or a PlainContentBuilder's values.
package viewcompat;

public final class ContentPayload {
    public final Object impl;

    public ContentPayload(Object impl) {
        this.impl = impl;
    }

    /** From the API 31 builder: the platform ContentInfo it holds is the content. */
    public ContentPayload(app.bridge.BridgeClient compat) {
        this.impl = compat.getContentInfo();
    }
}
