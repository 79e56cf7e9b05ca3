// Stand-in for play-services-measurement's preferences (not served).
package measurement;

import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementPreferences {
    public final AtomicBoolean deepLinkRetrieved = new AtomicBoolean();
}
