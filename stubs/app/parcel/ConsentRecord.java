/*
 * Holds five values and parcels them as a safe-parcel object, numbering the fields one to five in
 * declaration order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for a play-services internal parcelable (not reachable): a flag, a text, two ints
 * and a long.
 */
public final class ConsentRecord implements Parcelable {
    public static final Parcelable.Creator<ConsentRecord> CREATOR = new ParcelCreator(2);
    public final boolean flag;
    public final String text;
    public final int firstInt;
    public final int secondInt;
    public final long longValue;

    public ConsentRecord(boolean flag, String text, int firstInt, int secondInt, long longValue) {
        this.flag = flag;
        this.text = text;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.longValue = longValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(2) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBoolean(dest, 1, flag);
        SafeParcelWriter.writeString(dest, 2, text, false);
        SafeParcelWriter.writeInt(dest, 3, firstInt);
        SafeParcelWriter.writeInt(dest, 4, secondInt);
        SafeParcelWriter.writeLong(dest, 5, longValue);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
