/*
 * Checked exception whose reported cause is whatever IOException the public ioCause field holds.
 */
package app.error;

import java.io.IOException;

public class SyncException extends Exception {

    public IOException ioCause;

    public SyncException(String message) {
        super(message);
    }

    @Override
    public final Throwable getCause() {
        return ioCause;
    }
}
