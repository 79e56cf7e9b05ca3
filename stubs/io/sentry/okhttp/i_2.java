// Stand-in for Sentry's okhttp interceptor under its obfuscated name (sentry-okhttp is not served):
// reaches the options through its scopes.
package io.sentry.okhttp;

import io.sentry.SentryOptions;

public class i_2 {
    public interface Scopes {
        SentryOptions o();
    }

    public Scopes a_4;
}
