/*
 * An unchecked Error that passes its message and cause on to Error.
 */
package app.coroutines;

public final class ChannelError extends Error {
    public ChannelError(String e, Throwable t) {
        super(e, t);
    }
}
