/*
 * Holds a single WebView that is itself the row's root view, used by ReviewAdapter to render each
 * question page.
 */
package app.feed;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class WebViewHolder extends ViewHolder {
    public final WebView webView;

    public WebViewHolder(WebView webView) {
        super(webView);
        this.webView = webView;
    }
}
