package app.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * a timed record with bytes, a Bundle and two texts.
 */
public final class Reminder implements Parcelable {
    public static final Parcelable.Creator<Reminder> CREATOR = new ParcelCreator(26);
    public final long firstLong;
    public final byte[] bytes;
    public final String firstString;
    public final Bundle bundle;
    public final int intValue;
    public final long secondLong;
    public final String secondString;

    public Reminder(long firstLong, byte[] bytes, String firstString, Bundle bundle, int intValue, long secondLong, String secondString) {
        this.firstLong = firstLong;
        this.bytes = bytes;
        this.firstString = firstString;
        this.bundle = bundle;
        this.intValue = intValue;
        this.secondLong = secondLong;
        this.secondString = secondString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(26) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, firstLong);
        SafeParcelWriter.writeByteArray(dest, 2, bytes, false);
        SafeParcelWriter.writeString(dest, 3, firstString, false);
        SafeParcelWriter.writeBundle(dest, 4, bundle, false);
        SafeParcelWriter.writeInt(dest, 5, intValue);
        SafeParcelWriter.writeLong(dest, 6, secondLong);
        SafeParcelWriter.writeString(dest, 7, secondString, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
