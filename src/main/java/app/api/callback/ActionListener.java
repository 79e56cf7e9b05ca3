/*
 * Declares a single no-argument completion callback, onComplete.
 */
package app.api.callback;

public interface ActionListener {
    void onComplete();
}
