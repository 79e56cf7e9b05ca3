/*
 * Parcels four values as a safe-parcel object under field numbers one to four; a null intent or
 * message is left out.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for play-services' ConnectionResult as parcelled (its four-value constructor is not
 * public): a version, status code, resolution intent and message.
 */
public final class FreshnessChecker implements Parcelable {
    public static final Parcelable.Creator<FreshnessChecker> CREATOR = new ParcelCreator(0);
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public FreshnessChecker(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(0) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        SafeParcelWriter.writeInt(dest, 2, statusCode);
        SafeParcelWriter.writeParcelable(dest, 3, resolution, flags, false);
        SafeParcelWriter.writeString(dest, 4, message, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
