// Stand-in for Firebase Remote Config's fetch metadata (not served): the time before which no
// fetch is made.
package N4;

import java.util.Date;

public class k_2 {
    public Date b = new Date(0L);
}
