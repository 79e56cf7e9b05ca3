// Stand-in for Sentry's SendFireAndForgetFactory (its obfuscated name here): makes a send task
// for a folder, when the folder's path is usable.
package io.sentry;

public interface K1_2 {
    Object f(IScopes scopes, SentryOptions options);

    static boolean p(String dirPath, ILogger logger) {
        if (dirPath == null || dirPath.isEmpty()) {
            logger.log(SentryLevel.INFO, "No cached dir path is defined in options.");
            return false;
        }
        return true;
    }
}
