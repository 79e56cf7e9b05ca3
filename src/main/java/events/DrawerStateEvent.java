/*
 * Immutable; subscribers only read state from the delivered event.
 */
package events;

/** Posted on the default EventBus when the main drawer settles: state 1 open, 0 closed. */
public final class DrawerStateEvent {
    public final int state;

    public DrawerStateEvent(int state) {
        this.state = state;
    }
}
