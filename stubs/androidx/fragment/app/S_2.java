// Stand-in for androidx.fragment's FragmentState under its obfuscated name (package-private in the
// served fragment 1.4.1): a fragment's class name, who and saved state.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Parcel;

public final class S_2 {
    public final String className;
    public final String who;
    public final Bundle savedState;

    /**
     * Reads two strings and then a Bundle, while androidx's FragmentState reads more fields
     * (layout flag, ids, tag, arguments) before its saved state.
     */
    public S_2(Parcel in) {
        this.className = in.readString();
        this.who = in.readString();
        this.savedState = in.readBundle(S_2.class.getClassLoader());
    }
}
