// Stand-in for Sentry's NetworkBodyParser under the obfuscated name the code uses (newer Sentry than
// served): the body bytes as text in their charset.
package com.google.android.gms.internal.measurement;

import io.sentry.ILogger;

import java.nio.charset.Charset;

public final class E1_2 {
    private E1_2() {
    }

    public static Y2.l_2 j(byte[] bytes, String contentType, String charsetName, ILogger logger) {
        if (bytes == null) return null;
        return new Y2.l_2(new String(bytes, Charset.forName(charsetName)));
    }
}
