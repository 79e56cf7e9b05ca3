package app.lang;

import java.io.Serializable;
import kotlin.Result.Failure;

/**
 * Abstract, so it cannot be instantiated directly.
 */
public abstract class ResultFailure implements Serializable {

    /// Returns the exception held by a Failure value, or null for any other value.
    public static final Throwable failureOf(Object value) {
        if (value instanceof Failure)
            return ((Failure) value).exception;
        return null;
    }
}
