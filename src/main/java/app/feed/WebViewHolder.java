package app.feed;

import android.webkit.WebView;

import u0.k0_2;

public final class WebViewHolder extends k0_2 {
    public final WebView webView;

    public WebViewHolder(WebView webView) {
        super(webView);
        this.webView = webView;
    }
}
