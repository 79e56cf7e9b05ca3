// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): ScopeCallback,
// run with the current scope.
package io.sentry;

public interface z1_2 {
    void d(d0_2 scope);
}
