/*
 * A ClassCastException subtype carrying only a caller-supplied detail message.
 */
package app.lang;

public class CastFailureException extends ClassCastException {
    public CastFailureException(String detailMessage) {
        super(detailMessage);
    }
}
