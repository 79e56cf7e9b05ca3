// Stand-in for Firebase Remote Config's ConfigCacheClient under its obfuscated name (not served): the
// executor its reads and writes run on and the last config put.
package N4;

import java.util.concurrent.Executor;

public class d_2 {
    public Executor a = Runnable::run;
    public volatile e_2 b;
}
