package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * an event: name, parameters, origin and time.
 */
public final class Payload implements Parcelable {
    public static final Parcelable.Creator<Payload> CREATOR = new ParcelCreator(24);
    public final String name;
    public final EventData data;
    public final String source;
    public final long timestamp;

    public Payload(String name, EventData data, String source, long timestamp) {
        this.name = name;
        this.data = data;
        this.source = source;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(24) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCreator.writePayload(this, dest, flags);
    }
}
