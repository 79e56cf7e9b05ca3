// Stand-in for Sentry's AbnormalExit hint under its obfuscated name (newer Sentry than served).
package io.sentry.hints;

public interface a_2 {
    String e();
}
