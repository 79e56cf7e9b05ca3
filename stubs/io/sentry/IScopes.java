// Stand-in for Sentry 8's IScopes (this project uses Sentry 7.14, where the hub has the role).
package io.sentry;

public interface IScopes extends IHub {
}
