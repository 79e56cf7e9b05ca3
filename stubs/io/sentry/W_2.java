// Stand-in for sentry 8's scopes interface as far as captureFeedback goes (under its obfuscated name).
package io.sentry;

import io.sentry.protocol.SentryId;
import io.sentry.protocol.k_2;

public interface W_2 {
    SentryId f(k_2 feedback, Hint hint);
}
