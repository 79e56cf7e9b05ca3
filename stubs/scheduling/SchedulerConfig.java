// Stand-in for Google datatransport's SchedulerConfig (transport-runtime, not served on Maven
// Central): the clock and each priority's retry settings.
package scheduling;

import java.util.Map;

import time.Clock;
import transport.Priority;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map<Priority, ConfigValue> values;

    public SchedulerConfig(Clock clock, Map<Priority, ConfigValue> values) {
        this.clock = clock;
        this.values = values;
    }
}
