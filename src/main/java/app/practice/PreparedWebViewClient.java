/*
 * WebViewClient that, after each page load of a still-valid preload, injects a script marking the
 * page ready once MathJax startup resolves, then hands the result to ScriptResultCallback.
 */
package app.practice;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlenor.android.util.ValueSnapshot;

import java.util.HashMap;

public final class PreparedWebViewClient extends WebViewClient {
    public final StudyFragment owner;

    public final ValueSnapshot session;

    public PreparedWebViewClient(StudyFragment owner, ValueSnapshot session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        HashMap labels = StudyFragment.SUBJECT_LABELS;
        StudyFragment fragment = this.owner;
        ValueSnapshot session = this.session;
        if (!fragment.isPreloadValid(webView, session)) {
            return;
        }
        // If MathJax or its startup promise is absent the script sets nothing, so the ready flag
        // stays unset.
        webView.evaluateJavascript("(function(){if(window.MathJax&&MathJax.startup&&MathJax.startup.promise){MathJax.startup.promise.then(function(){window.__fenlenorPreparedReady=true;});}})();", new ScriptResultCallback(this, webView, session));
    }
}
