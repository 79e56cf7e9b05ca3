// Stand-in for FragmentManager's LaunchedFragmentInfo under its obfuscated name (package-private in the
// served fragment 1.4.1): the who and request code of the oldest launch waiting for its result, taken
// from the manager's own queue.
package androidx.fragment.app;

public final class I_2 implements android.os.Parcelable {
    public static final Creator<I_2> CREATOR = new Creator<I_2>() {
        @Override
        public I_2 createFromParcel(android.os.Parcel in) {
            return new I_2(in.readString(), in.readInt());
        }

        @Override
        public I_2[] newArray(int size) {
            return new I_2[size];
        }
    };
    /** The launching fragment's who. */
    public String a;
    /** The request code it launched with. */
    public int b;

    /** Filled field by field when read back from a parcel. */
    public I_2() {
    }

    public I_2(String who, int requestCode) {
        this.a = who;
        this.b = requestCode;
    }

    /** Takes the oldest pending launch off the manager's queue, or null when none is pending. */
    public static I_2 pollFirst(FragmentManager manager) {
        FragmentManager.LaunchedFragmentInfo info = manager.mLaunchedFragments.pollFirst();
        return info == null ? null : new I_2(info.mWho, info.mRequestCode);
    }

    /** The manager's fragment with that who, or null. */
    public static Fragment findByWho(FragmentManager manager, String who) {
        return manager.getFragmentStore().findFragmentByWho(who);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeInt(b);
    }
}
