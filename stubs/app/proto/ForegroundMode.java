// Stand-in for Firebase Performance's ApplicationProcessState (firebase-perf is not served).
package app.proto;

public enum ForegroundMode {
    APPLICATION_PROCESS_STATE_UNKNOWN,
    FOREGROUND,
    BACKGROUND,
    FOREGROUND_BACKGROUND
}
