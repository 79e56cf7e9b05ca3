package app.task;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/**
 * Stand-in for a library's parcelled task state (not reachable under this name): its values in a
 * Bundle.
 */
public final class TaskState implements Parcelable {
    public static final Parcelable.Creator<TaskState> CREATOR = new ParcelCreator(16);
    public final Bundle values;

    public TaskState(Parcel in) {
        Bundle read = in.readBundle(TaskState.class.getClassLoader());
        this.values = read != null ? read : new Bundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }
}
