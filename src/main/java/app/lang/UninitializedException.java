package app.lang;

/**
 * Extends NullPointerException, so existing handlers for that type also catch it.
 */
public class UninitializedException extends NullPointerException {
    /**
     * Constructs an {@code UninitializedException} with no detail message.
     */
    public UninitializedException() {}

    /**
     * Constructs an {@code UninitializedException} with a detail message.
     *
     * @param message the detail message.
     */
    public UninitializedException(String message) {
        super(message);
    }
}
