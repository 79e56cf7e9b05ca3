/*
 * No-argument change callback that ListenerHolder fires on a newly installed listener.
 */
package app.callbacks;

public interface Listener {
    void onChanged();
}
