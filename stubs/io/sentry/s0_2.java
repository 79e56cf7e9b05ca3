// Stand-in for Sentry's IVersionDetector under its obfuscated name (newer Sentry than served): true
// when Sentry packages of different versions are mixed.
package io.sentry;

public interface s0_2 {
    boolean j();
}
