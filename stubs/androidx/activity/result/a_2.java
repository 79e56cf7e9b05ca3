// Stand-in for androidx.activity's ActivityResult under its obfuscated name (its Parcel constructor
// is package-private in the served activity 1.2.4): a result code and the optional data Intent.
package androidx.activity.result;

import android.content.Intent;
import android.os.Parcel;

public final class a_2 {
    public final int resultCode;
    public final Intent data;

    public a_2(Parcel in) {
        this.resultCode = in.readInt();
        this.data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }
}
