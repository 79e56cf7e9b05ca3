package app.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.FreshnessChecker;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for play-services' ResolveAccountResponse (internal): the account accessor binder,
 * the connection result and two flags.
 */
public final class ConnectionRequest implements Parcelable {
    public static final Parcelable.Creator<ConnectionRequest> CREATOR = new ParcelCreator(8);
    public final int version;
    public final IBinder binder;
    public final FreshnessChecker checker;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public ConnectionRequest(int version, IBinder binder, FreshnessChecker checker, boolean firstFlag, boolean secondFlag) {
        this.version = version;
        this.binder = binder;
        this.checker = checker;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(8) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, version);
        SafeParcelWriter.writeIBinder(dest, 2, binder, false);
        SafeParcelWriter.writeParcelable(dest, 3, checker, flags, false);
        SafeParcelWriter.writeBoolean(dest, 4, firstFlag);
        SafeParcelWriter.writeBoolean(dest, 5, secondFlag);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
