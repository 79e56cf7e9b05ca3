// Stand-in for play-services-base's API connection (its obfuscated name here).
package C2;

import com.google.android.gms.common.ConnectionResult;

public class q_2 {
    public B2.c_2 c;
    public ConnectionResult lastResult;
    public int suspendedCause;

    public void h() {
        c = null;
    }

    public void i(int cause) {
        suspendedCause = cause;
    }

    public void e(ConnectionResult result) {
        lastResult = result;
    }
}
