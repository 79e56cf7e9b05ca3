// Stand-in for Sentry's SentryIntegrationPackageStorage under its obfuscated name (newer Sentry than
// served): the integrations and packages seen, and whether the packages' versions are mixed.
package io.sentry;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class h2_2 {
    private static h2_2 instance;
    public final Set<String> integrations = new LinkedHashSet<>();
    public final Map<String, String> packages = new LinkedHashMap<>();

    public static synchronized h2_2 d() {
        if (instance == null) instance = new h2_2();
        return instance;
    }

    public synchronized void a(String integration) {
        integrations.add(integration);
    }

    public synchronized void b(String name, String version) {
        packages.put(name, version);
    }

    /** True when the Sentry Java packages seen carry more than one version; each is logged. */
    public synchronized boolean c(ILogger logger) {
        String version = null;
        boolean mixed = false;
        for (Map.Entry<String, String> entry : packages.entrySet()) {
            if (!entry.getKey().startsWith("maven:io.sentry:")) continue;
            // This stub checks each package against the first io.sentry version seen, while
            // Sentry's own check compares each one with the core SDK version.
            if (version == null) version = entry.getValue();
            else if (!version.equals(entry.getValue())) {
                logger.log(SentryLevel.ERROR, "The Sentry SDK has been configured with mixed versions: %s is %s, expected %s",
                        entry.getKey(), entry.getValue(), version);
                mixed = true;
            }
        }
        return mixed;
    }
}
