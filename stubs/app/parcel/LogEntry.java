package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Stand-in for play-services' Feature as parcelled: a feature name, its old int version and
 * its long version.
 */
public final class LogEntry implements Parcelable {
    public static final Parcelable.Creator<LogEntry> CREATOR = new ParcelCreator(1);
    public final int oldVersion;
    public final String name;
    public final long version;

    public LogEntry(int oldVersion, String name, long version) {
        this.oldVersion = oldVersion;
        this.name = name;
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Written in the layout ParcelCreator(1) reads. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, oldVersion);
        SafeParcelWriter.writeString(dest, 1, name, false);
        // Writes the stored long as is; Feature writes getVersion(), which gives the int version
        // when the long one is -1.
        SafeParcelWriter.writeLong(dest, 3, version);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
