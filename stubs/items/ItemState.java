// Stand-in for a play-services-measurement flag state (not served here): a value read once and kept.
package items;

public final class ItemState {
    public final Object value;

    public ItemState(Object value) {
        this.value = value;
    }
}
