// Stand-in for androidx.fragment's BackStackState (the saved back stack) under its obfuscated name
// (package-private in the served fragment 1.4.1): its saved values, kept in a Bundle.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class c_2 implements Parcelable {
    public static final Parcelable.Creator<c_2> CREATOR = new Parcelable.Creator<c_2>() {
        @Override
        public c_2 createFromParcel(Parcel in) {
            return new c_2(in);
        }

        @Override
        public c_2[] newArray(int size) {
            return new c_2[size];
        }
    };
    public final Bundle state;

    /**
     * This stub reads and writes one Bundle, and a null Bundle becomes an empty one; androidx's
     * BackStackState parcels a list of fragment whos and a list of back-stack records instead.
     */
    public c_2(Parcel in) {
        Bundle read = in.readBundle(c_2.class.getClassLoader());
        this.state = read != null ? read : new Bundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(state);
    }
}
