// Stand-in for material's DateValidatorPointForward under its obfuscated name (its constructor is
// private in the served material 1.6.0): dates from point on are valid.
package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

public final class d_2 implements Parcelable {
    public static final Parcelable.Creator<d_2> CREATOR = new Parcelable.Creator<d_2>() {
        @Override
        public d_2 createFromParcel(Parcel in) {
            return new d_2(in.readLong());
        }

        @Override
        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };
    public final long point;

    public d_2(long point) {
        this.point = point;
    }

    public boolean isValid(long date) {
        return date >= point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(point);
    }
}
