// Stand-in for Sentry's ITransaction under its obfuscated name (the code is from a Sentry newer than
// the served 7.14): a named transaction.
package io.sentry;

public interface p0 {
    String getName();
}
