// Stand-in for a library logger interface (merged into app.analytics.SettingsFactory; its library is
// not served here): where a component writes its log lines.
package logging;

import java.util.logging.Level;

public interface Logger {
    void logMessage(Level level, String message);

    void logError(Level level, String message, Throwable error);
}
