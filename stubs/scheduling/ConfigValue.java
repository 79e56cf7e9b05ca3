// Stand-in for Google datatransport's SchedulerConfig.ConfigValue (transport-runtime, not served on
// Maven Central): one priority's retry delays in milliseconds and the flags its jobs wait for.
package scheduling;

import java.util.Set;

public final class ConfigValue {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<SchedulerFlag> flags;

    public ConfigValue(long delta, long maxAllowedDelay, Set<SchedulerFlag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
