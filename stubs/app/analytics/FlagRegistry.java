// Stand-in for Google Analytics' flag registry (play-services-measurement, not served here): every
// flag created is listed here.
package app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FlagRegistry {
    public static final List flags = Collections.synchronizedList(new ArrayList());

    private FlagRegistry() {
    }
}
