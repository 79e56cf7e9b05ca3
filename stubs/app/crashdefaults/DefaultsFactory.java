// Stand-in for Firebase Crashlytics (not served on Maven Central): its default settings and, as a trimming
// strategy, the cap of 1024 frames (kind 22).
package app.crashdefaults;

import app.clock.ClockSource;
import app.crashsettings.Settings;
import app.trim.TrimStrategy;

import java.util.Arrays;

public final class DefaultsFactory implements TrimStrategy {
    public final int kind;

    public DefaultsFactory(int kind) {
        this.kind = kind;
    }

    /** Settings that hold for an hour: reports on, no ANRs, 8 sessions a minute. */
    public static Settings defaultSettings(ClockSource clock) {
        return new Settings(clock.now() + 3600_000L, 8, 4, true, false);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] frames) {
        // Keeps the first 1024 frames; Crashlytics' middle-out trimming keeps both ends.
        return frames.length <= 1024 ? frames : Arrays.copyOf(frames, 1024);
    }
}
