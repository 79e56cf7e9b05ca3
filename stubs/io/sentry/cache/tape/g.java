// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): tape's
// ObjectQueue.
package io.sentry.cache.tape;

public interface g {
    int size();

    void add(Object entry) throws java.io.IOException;
}
