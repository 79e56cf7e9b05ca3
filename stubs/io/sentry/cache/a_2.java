// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): the cache
// folder helper: a named folder under the options' cache dir, or null without one.
package io.sentry.cache;

import java.io.File;

public final class a_2 {
    public static File b(io.sentry.J2_2 options, String name) {
        if (options.cacheDirPath == null) {
            return null;
        }
        File dir = new File(options.cacheDirPath, name);
        dir.mkdirs();
        return dir;
    }
}
