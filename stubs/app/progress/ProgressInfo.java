package app.progress;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import app.parcel.ParcelCreator;

/**
 * Stand-in for a library view's saved state (not reachable under this name): the parent's state
 * and a count.
 */
public final class ProgressInfo extends AbsSavedState {
    public static final Parcelable.Creator<ProgressInfo> CREATOR = new ParcelCreator(18);
    public int count;

    public ProgressInfo(Parcel in) {
        super(in);
    }

    /** Written in the order ParcelCreator(18) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }
}
