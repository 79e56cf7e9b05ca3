/*
 * Holds one Listener guarded by the holder's monitor; setListener waits out the blocked state,
 * ignores re-setting the same instance, and replays a pending change to the new listener.
 */
package app.callbacks;

public final class ListenerHolder {
    public boolean pending;

    public Listener listener;

    public boolean blocked;

    public final void setListener(Listener newListener) {
        synchronized (this) {
            // Waits until a running notification has finished
            while (this.blocked) {
                try {
                    this.wait();
                } catch (InterruptedException exception) {
                }
            }
            if (this.listener == newListener) {
                return;
            }
            this.listener = newListener;
            if (!this.pending) {
                return;
            }
        }
        // Runs after leaving the synchronized block, so listener code never executes while the
        // holder's lock is held.
        newListener.onChanged();
    }
}
