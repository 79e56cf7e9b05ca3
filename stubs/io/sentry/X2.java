// Stand-in for Sentry's TransactionFinishedCallback under its obfuscated name (newer Sentry than
// served).
package io.sentry;

public interface X2 {
    void f(V2 transaction);
}
