// Stand-in for the attribution SDK's web-bridge callback (the SDK is not served), named d0.a_2: the
// page URL is recorded.
package ir.dorravo.attribution.d0;

import android.webkit.WebView;

import ir.dorravo.attribution.AttributionData;

public final class a_2 {
    private a_2() {
    }

    public static void a(AttributionData data, String url, WebView webView) {
        data.lastUrl = url;
    }
}
