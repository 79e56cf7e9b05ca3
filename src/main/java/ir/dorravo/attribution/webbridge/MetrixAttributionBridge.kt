package ir.dorravo.attribution.webbridge

import android.webkit.WebView

/**
 * Holds the shared [MetrixBridgeInstance] used for web attribution.
 */
public object MetrixAttributionBridge {
    private var defaultInstance: MetrixBridgeInstance? = null

    /**
     * Returns the shared bridge instance, creating it if none exists.
     */
    @JvmStatic
    @Synchronized
    public fun getDefaultInstance(): MetrixBridgeInstance {
        // Synchronized, so concurrent callers all receive the same single instance.
        if (defaultInstance == null) {
            defaultInstance = MetrixBridgeInstance()
        }
        return defaultInstance!!
    }

    /**
     * Creates the shared instance bound to [view] if none exists, then returns the shared instance.
     */
    @JvmStatic
    @Synchronized
    public fun registerAndGetInstance(view: WebView): MetrixBridgeInstance {
        // If an instance already exists, view is ignored and the existing instance is returned
        // unchanged.
        if (defaultInstance == null) {
            defaultInstance = MetrixBridgeInstance(view)
        }

        return defaultInstance!!
    }

    /**
     * Passes [webView] to the shared bridge instance.
     */
    @JvmStatic
    public fun setWebView(webView: WebView) {
        // Not synchronized itself, but getDefaultInstance is, so this creates the shared instance
        // if none exists yet.
        getDefaultInstance().setWebView(webView)
    }

    /**
     * Unregisters the shared bridge instance and clears it.
     */
    @JvmStatic
    @Synchronized
    public fun unregister() {
        // After clearing, the next get or register call builds a fresh instance.
        defaultInstance?.unregister()
        defaultInstance = null
    }
}
