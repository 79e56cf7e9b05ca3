// Stand-in for a library view's SavedState (not reachable under this name): the parent's state
// and a value that may be null.
package state;

import android.os.Parcel;
import android.view.AbsSavedState;

public final class ValueSavedState extends AbsSavedState {
    public Integer value;

    public ValueSavedState(Parcel in) {
        super(in);
    }
}
