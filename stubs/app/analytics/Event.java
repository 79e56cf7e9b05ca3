package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * a user attribute: type, name, time and one of a long, float, text or double value.
 */
public final class Event implements Parcelable {
    public static final Parcelable.Creator<Event> CREATOR = new ParcelCreator(29);
    public final int type;
    public final String name;
    public final long timestamp;
    public final Long duration;
    public final Float floatValue;
    public final String label;
    public final String category;
    public final Double value;

    public Event(int type, String name, long timestamp, Long duration, Float floatValue, String label, String category, Double value) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.duration = duration;
        this.floatValue = floatValue;
        this.label = label;
        this.category = category;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(29) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCreator.writeEvent(this, dest);
    }
}
