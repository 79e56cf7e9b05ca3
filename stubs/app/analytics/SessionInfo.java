package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * two longs and an int.
 */
public final class SessionInfo implements Parcelable {
    public static final Parcelable.Creator<SessionInfo> CREATOR = new ParcelCreator(20);
    public final long firstLong;
    public final int intValue;
    public final long secondLong;

    public SessionInfo(long firstLong, int intValue, long secondLong) {
        this.firstLong = firstLong;
        this.intValue = intValue;
        this.secondLong = secondLong;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(20) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 1, firstLong);
        SafeParcelWriter.writeInt(dest, 2, intValue);
        SafeParcelWriter.writeLong(dest, 3, secondLong);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
