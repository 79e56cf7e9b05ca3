// Stand-in for Sentry's Session.State under its obfuscated name (newer Sentry than served).
package io.sentry;

public enum T2_2 {
    Ok, Exited, Crashed, Abnormal
}
