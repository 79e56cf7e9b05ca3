package app.client;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for play-services' ConnectionTelemetryConfiguration (internal).
 */
public final class ResponseOptions implements Parcelable {
    public static final Parcelable.Creator<ResponseOptions> CREATOR = new ParcelCreator(11);
    public final FeatureFlags rootConfig;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int[] firstArray;
    public final int intValue;
    public final int[] secondArray;

    public ResponseOptions(FeatureFlags rootConfig, boolean firstFlag, boolean secondFlag, int[] firstArray, int intValue, int[] secondArray) {
        this.rootConfig = rootConfig;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstArray = firstArray;
        this.intValue = intValue;
        this.secondArray = secondArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(11) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 1, rootConfig, flags, false);
        SafeParcelWriter.writeBoolean(dest, 2, firstFlag);
        SafeParcelWriter.writeBoolean(dest, 3, secondFlag);
        SafeParcelWriter.writeIntArray(dest, 4, firstArray, false);
        SafeParcelWriter.writeInt(dest, 5, intValue);
        SafeParcelWriter.writeIntArray(dest, 6, secondArray, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
