// Stand-in for the measurement library's parsed EES config (play-services-measurement internals,
// not served): the config bytes of one app.
package com.google.android.gms.internal.measurement;

public final class E_2 {
    public final String appId;
    public final byte[] data;

    public E_2(String appId, byte[] data) {
        this.appId = appId;
        this.data = data;
    }
}
