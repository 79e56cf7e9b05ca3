// Stand-in for Sentry's Scope.IWithSession under its obfuscated name (newer Sentry than served).
package io.sentry;

public interface B1_2 {
    void b(U2_2 session);
}
