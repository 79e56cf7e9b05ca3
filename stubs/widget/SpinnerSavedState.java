// Stand-in for appcompat's AppCompatSpinner.SavedState (not reachable): the parent's state and
// whether the dropdown was showing.
package widget;

import android.os.Parcel;
import android.view.AbsSavedState;

public final class SpinnerSavedState extends AbsSavedState {
    public boolean showDropdown;

    /**
     * Unlike appcompat, which reads showDropdown back from the parcel, this stub leaves it false.
     */
    public SpinnerSavedState(Parcel in) {
        super(in);
    }
}
