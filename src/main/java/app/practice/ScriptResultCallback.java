/*
 * Receives the result of the readiness script injected by PreparedWebViewClient and, if the
 * preload still passes the fragment's check, starts polling the page's ready flag at attempt 0
 * through PracticeValueCallback.
 */
package app.practice;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.fenlenor.android.util.ValueSnapshot;

import java.util.HashMap;

public final class ScriptResultCallback implements ValueCallback {
    public final PreparedWebViewClient client;

    public final WebView webView;

    public final ValueSnapshot session;

    public ScriptResultCallback(PreparedWebViewClient client, WebView webView, ValueSnapshot session) {
        this.client = client;
        this.webView = webView;
        this.session = session;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String readyState = (String) value;
        PreparedWebViewClient outer = this.client;
        HashMap labels = StudyFragment.SUBJECT_LABELS;
        ValueSnapshot session = this.session;
        StudyFragment fragment = outer.owner;
        WebView webView = this.webView;
        // Checked again because script evaluation is asynchronous, and the check may give a
        // different answer by the time this callback runs.
        if (fragment.isPreloadValid(webView, session)) {
            webView.evaluateJavascript("window.__fenlenorPreparedReady===true", new PracticeValueCallback(fragment, webView, session, 0));
        }
    }
}
