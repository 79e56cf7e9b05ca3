package app.chart;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/**
 * Stand-in for a chart library's parcelled entry (MPAndroidChart is not served): a value, its
 * index and an optional parcelable label.
 */
public final class ChartEntry implements Parcelable {
    public static final Parcelable.Creator<ChartEntry> CREATOR = new ParcelCreator(19);
    public float value;
    public int index;
    public Parcelable label;

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the order ParcelCreator(19) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(value);
        dest.writeInt(index);
        if (label != null) {
            dest.writeInt(1);
            dest.writeParcelable(label, flags);
        } else {
            dest.writeInt(0);
        }
    }
}
