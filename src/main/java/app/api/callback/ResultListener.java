/*
 * Reports an outcome as a single success flag.
 */
package app.api.callback;

public interface ResultListener {
    void onResult(boolean success);
}
