// Stand-in for Sentry's request-body extractor under its obfuscated name (newer Sentry than served):
// the body of a request, or null.
package io.sentry.util.network;

public interface d_2<T> {
    Y2.l_2 d(T request);
}
