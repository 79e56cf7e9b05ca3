package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * a text, a long and an int.
 */
public final class Attribution implements Parcelable {
    public static final Parcelable.Creator<Attribution> CREATOR = new ParcelCreator(25);
    public final String text;
    public final long longValue;
    public final int intValue;

    public Attribution(String text, long longValue, int intValue) {
        this.text = text;
        this.longValue = longValue;
        this.intValue = intValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(25) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, text, false);
        SafeParcelWriter.writeLong(dest, 2, longValue);
        SafeParcelWriter.writeInt(dest, 3, intValue);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
