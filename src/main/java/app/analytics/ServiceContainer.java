/*
 * Gives access to the app's shared analytics, core, logger, settings and application context.
 */
package app.analytics;

import android.content.Context;

import app.logging.Logger;
import app.settings.Settings;

public interface ServiceContainer {
    Analytics getAnalytics();

    Context getAppContext();

    Core getCore();

    Logger getLogger();

    Settings getSettings();
}
