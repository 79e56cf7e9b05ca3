// Stand-in for sentry's debug-meta loader under its obfuscated name (TaskDispatcher kind 11's target):
// it reads the debug-meta properties bundled with the app's resources.
package io.sentry.internal.debugmeta;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public final class c_2 {
    public final Context context;
    /** Task sources still waiting, keyed by source; each is dropped when its task completes (TaggedHolder). */
    public final java.util.Map c = new java.util.concurrent.ConcurrentHashMap();

    public c_2(Context context) {
        this.context = context;
    }

    /** The bundled sentry-debug-meta.properties, or null when the app has none. */
    public Properties a() {
        try (InputStream in = context.getAssets().open("sentry-debug-meta.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }
}
