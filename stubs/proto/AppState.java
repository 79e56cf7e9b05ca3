// Stand-in for Firebase Performance's ApplicationProcessState (firebase-perf is not served).
package proto;

public enum AppState {
    APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND
}
