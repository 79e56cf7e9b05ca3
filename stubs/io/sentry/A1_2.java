// Stand-in for Sentry's Scope.IWithTransaction under its obfuscated name (newer Sentry than served).
package io.sentry;

public interface A1_2 {
    void e(p0 transaction);
}
