// Stand-in for material's datepicker Month under its obfuscated name (its factory is package-private
// in the served material 1.6.0): a year and a month of it.
package com.google.android.material.datepicker;

import android.os.Parcel;
import android.os.Parcelable;

public final class n_2 implements Parcelable {
    public static final Parcelable.Creator<n_2> CREATOR = new Parcelable.Creator<n_2>() {
        @Override
        public n_2 createFromParcel(Parcel in) {
            return a(in.readInt(), in.readInt());
        }

        @Override
        public n_2[] newArray(int size) {
            return new n_2[size];
        }
    };
    public final int year;
    public final int month;

    private n_2(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /** Month.create(year, month). */
    public static n_2 a(int year, int month) {
        return new n_2(year, month);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
    }
}
