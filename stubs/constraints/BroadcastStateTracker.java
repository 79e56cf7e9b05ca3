// Stand-in for WorkManager's broadcast constraint trackers (charging, battery not low, storage not
// low) as the decompiled MultiReceiver merges them: one tracker whose trackerKind says which
// constraint it follows (0 charging, 1 battery, else storage) and which keeps the last state seen.
package constraints;

public final class BroadcastStateTracker {
    public final int trackerKind;
    /** Null until the first broadcast arrives. */
    public Boolean state;

    public BroadcastStateTracker(int trackerKind) {
        this.trackerKind = trackerKind;
    }

    /**
     * No listeners are told of the change here; WorkManager's ConstraintTracker notifies them when
     * the state differs from the last one.
     */
    public void setState(boolean newState) {
        state = newState;
    }
}
