/*
 * An unchecked exception that passes its message and cause on to RuntimeException.
 */
package app.coroutines;

public final class ChannelException extends RuntimeException {
    public ChannelException(String e, Throwable t) {
        super(e, t);
    }
}
