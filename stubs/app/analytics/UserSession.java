package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * a conditional user property: origin, name, the attribute, its times and
 * the events for its trigger, timeout and expiry.
 */
public final class UserSession implements Parcelable {
    public static final Parcelable.Creator<UserSession> CREATOR = new ParcelCreator(21);
    public final String firstString;
    public final String secondString;
    public final Event event;
    public final long firstLong;
    public final boolean flag;
    public final String thirdString;
    public final Payload firstPayload;
    public final long secondLong;
    public final Payload secondPayload;
    public final long thirdLong;
    public final Payload thirdPayload;

    public UserSession(String firstString, String secondString, Event event, long firstLong, boolean flag, String thirdString, Payload firstPayload, long secondLong, Payload secondPayload, long thirdLong, Payload thirdPayload) {
        this.firstString = firstString;
        this.secondString = secondString;
        this.event = event;
        this.firstLong = firstLong;
        this.flag = flag;
        this.thirdString = thirdString;
        this.firstPayload = firstPayload;
        this.secondLong = secondLong;
        this.secondPayload = secondPayload;
        this.thirdLong = thirdLong;
        this.thirdPayload = thirdPayload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(21) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, firstString, false);
        SafeParcelWriter.writeString(dest, 3, secondString, false);
        SafeParcelWriter.writeParcelable(dest, 4, event, flags, false);
        SafeParcelWriter.writeLong(dest, 5, firstLong);
        SafeParcelWriter.writeBoolean(dest, 6, flag);
        SafeParcelWriter.writeString(dest, 7, thirdString, false);
        SafeParcelWriter.writeParcelable(dest, 8, firstPayload, flags, false);
        SafeParcelWriter.writeLong(dest, 9, secondLong);
        SafeParcelWriter.writeParcelable(dest, 10, secondPayload, flags, false);
        SafeParcelWriter.writeLong(dest, 11, thirdLong);
        SafeParcelWriter.writeParcelable(dest, 12, thirdPayload, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
