/*
 * Handles the string result of a readiness script evaluated in a WebView, ignoring results whose
 * preload is no longer valid. "true" marks the state dirty unless it has a blank. Any other value
 * posts a PreparedTask after 50 ms while attempt is below 100, passing attempt unchanged.
 */
package app.practice;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.fenlenor.android.util.ValueSnapshot;

public final class PracticeValueCallback implements ValueCallback {
    public final StudyFragment fragment;
    public final WebView webView;
    public final ValueSnapshot state;
    /**
     * The polling round is compared against MAX_POLL_ATTEMPTS to stop rescheduling.
     */
    public final int attempt;

    public PracticeValueCallback(
            StudyFragment fragment,
            WebView webView,
            ValueSnapshot state,
            int attempt) {
        this.fragment = fragment;
        this.webView = webView;
        this.state = state;
        this.attempt = attempt;
    }

    @Override
    public final void onReceiveValue(Object value) {
        final String ready = (String) value;
        if (!fragment.isPreloadValid(webView, state)) {
            return;
        }
        if ("true".equals(ready)) {
            if (!state.hasBlank) {
                state.dirty = true;
            }
        } else if (attempt < MAX_POLL_ATTEMPTS) {
            webView.postDelayed(
                    new PreparedTask(fragment, webView, state, attempt),
                    POLL_INTERVAL_MS);
        }
    }

    /**
     * These are the delay between polls in milliseconds and the attempt limit.
     */
    private static final int POLL_INTERVAL_MS = 50;
    private static final int MAX_POLL_ATTEMPTS = 100;
}
