/*
 * Extends Error, so catch blocks for Exception do not catch it.
 */
package app.lang;

public final class NotImplementedException extends Error {
    public NotImplementedException(final String message) {
        super(message);
    }
}
