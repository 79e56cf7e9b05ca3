/*
 * An unchecked exception with no message or extra state.
 */
package app.lang;

public final class NoValueException extends RuntimeException {}
