// Stand-in for the Sentry 8 scopes interface under its obfuscated name (BackgroundTask kind 7): the
// served sentry 7.14.0 has no way to capture a profile chunk.
package io.sentry;

public interface f0_2 {
    /** Sends a profile chunk. */
    void k(q1 chunk);
}
