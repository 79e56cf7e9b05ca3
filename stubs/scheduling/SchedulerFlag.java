// Stand-in for Google datatransport's SchedulerConfig.Flag (transport-runtime, not served on Maven
// Central): a condition an upload job waits for.
package scheduling;

public enum SchedulerFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
