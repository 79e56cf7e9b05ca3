// Stand-in for Firebase Remote Config's ConfigContainer under its obfuscated name (not served): a set
// of configs and when they were fetched.
package N4;

import java.util.Date;

public class e_2 {
    public final Date c;

    public e_2(Date fetchTime) {
        this.c = fetchTime;
    }
}
