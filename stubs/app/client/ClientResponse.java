package app.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.LogEntry;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for play-services' ConnectionInfo (internal), filled field by field by ParcelCreator.
 */
public final class ClientResponse implements Parcelable {
    public static final Parcelable.Creator<ClientResponse> CREATOR = new ParcelCreator(10);
    public Bundle extras;
    public LogEntry[] entries;
    public int version;
    public ResponseOptions options;

    public ClientResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(10) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBundle(dest, 1, extras, false);
        SafeParcelWriter.writeTypedArray(dest, 2, entries, flags, false);
        SafeParcelWriter.writeInt(dest, 3, version);
        SafeParcelWriter.writeParcelable(dest, 4, options, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
