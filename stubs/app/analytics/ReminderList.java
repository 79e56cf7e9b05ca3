package app.analytics;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.ParcelCreator;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.ArrayList;

/**
 * Stand-in for an app-measurement internal parcelable (play-services-measurement, not reachable):
 * a list of Reminder records.
 */
public final class ReminderList implements Parcelable {
    public static final Parcelable.Creator<ReminderList> CREATOR = new ParcelCreator(28);
    public final ArrayList reminders;

    public ReminderList(ArrayList reminders) {
        this.reminders = reminders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(28) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeTypedList(dest, 1, reminders, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
