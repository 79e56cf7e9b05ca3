package app.encoders;

/**
 * Stand-in for Firebase encoders' EncodingException (firebase-encoders, not served): thrown when a
 * value cannot be encoded, e.g. a field without its @Protobuf number.
 */
public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
