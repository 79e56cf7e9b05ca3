package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * a list of int ids.
 */
public final class IdList implements Parcelable {
    public static final Parcelable.Creator<IdList> CREATOR = new ParcelCreator(27);
    public final ArrayList ids;

    public IdList(ArrayList ids) {
        this.ids = ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(27) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeIntegerList(dest, 1, ids, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
