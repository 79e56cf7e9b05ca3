package app.client;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for play-services' MethodInvocation (internal): one logged client call.
 */
public final class ClientInfo implements Parcelable {
    public static final Parcelable.Creator<ClientInfo> CREATOR = new ParcelCreator(6);
    public final int firstInt;
    public final int secondInt;
    public final int thirdInt;
    public final long firstLong;
    public final long secondLong;
    public final String firstString;
    public final String secondString;
    public final int fourthInt;
    public final int fifthInt;

    public ClientInfo(int firstInt, int secondInt, int thirdInt, long firstLong, long secondLong, String firstString, String secondString, int fourthInt, int fifthInt) {
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.firstString = firstString;
        this.secondString = secondString;
        this.fourthInt = fourthInt;
        this.fifthInt = fifthInt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(6) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, firstInt);
        SafeParcelWriter.writeInt(dest, 2, secondInt);
        SafeParcelWriter.writeInt(dest, 3, thirdInt);
        SafeParcelWriter.writeLong(dest, 4, firstLong);
        SafeParcelWriter.writeLong(dest, 5, secondLong);
        SafeParcelWriter.writeString(dest, 6, firstString, false);
        SafeParcelWriter.writeString(dest, 7, secondString, false);
        SafeParcelWriter.writeInt(dest, 8, fourthInt);
        SafeParcelWriter.writeInt(dest, 9, fifthInt);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
