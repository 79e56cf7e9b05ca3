// Stand-in for Firebase Messaging's broadcast processor under its obfuscated name (package-private in
// the served messaging jar): hands an intent to this app's messaging service.
package w4;

import android.content.Context;
import android.content.Intent;

public final class i_2 {
    public final Context a;

    public i_2(Context context) {
        this.a = context;
    }

    public void b(Intent intent) {
        intent.setPackage(a.getPackageName());
        a.sendBroadcast(intent);
    }
}
