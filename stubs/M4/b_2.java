// Stand-in for Firebase Remote Config's FirebaseRemoteConfig under its obfuscated name (not served):
// the executor its work runs on and the activated-config cache.
package M4;

import java.util.concurrent.Executor;

public class b_2 {
    public Executor b = Runnable::run;
    public N4.d_2 d = new N4.d_2();
}
