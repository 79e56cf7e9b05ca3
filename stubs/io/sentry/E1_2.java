// Stand-in for a Sentry internal under its obfuscated name (not in the served sentry 7.14.0 jars): a callback
// handed a new value for the scope.
package io.sentry;

public interface E1_2 {
    void l(A5.L_2 value);
}
