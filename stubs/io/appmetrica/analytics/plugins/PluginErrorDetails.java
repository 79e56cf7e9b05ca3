// Stand-in for AppMetrica's PluginErrorDetails (io.appmetrica.analytics:analytics, not served on Maven
// Central): the details of an error that a plugin reports.
package io.appmetrica.analytics.plugins;

public final class PluginErrorDetails {
    public final String exceptionClass;
    public final String message;
    public final String stacktrace;

    public PluginErrorDetails(String exceptionClass, String message, String stacktrace) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.stacktrace = stacktrace;
    }

    @Override
    public String toString() {
        return exceptionClass + ": " + message + "\n" + stacktrace;
    }
}
