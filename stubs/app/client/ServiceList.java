package app.client;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

/**
 * Stand-in for play-services' TelemetryData (internal): a version and the logged method calls.
 */
public final class ServiceList implements Parcelable {
    public static final Parcelable.Creator<ServiceList> CREATOR = new ParcelCreator(5);
    public final int version;
    public final ArrayList clients;

    public ServiceList(int version, ArrayList clients) {
        this.version = version;
        this.clients = clients;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(5) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeTypedList(dest, 2, clients, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
