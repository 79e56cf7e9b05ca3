// Stand-in for Sentry's finished transaction type under its obfuscated name (newer Sentry than
// served).
package io.sentry;

public interface V2 {
    /** Whether the span finished (g) and its end time (b); a span that never reports stays open. */
    default boolean getG() {
        return false;
    }

    default Object getB() {
        return null;
    }

}
