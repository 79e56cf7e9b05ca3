// Stand-in for Firebase Crashlytics (not served on Maven Central): SettingsJsonParser (kind 23) with its clock.
package app.ime;

import app.clock.ClockSource;

public final class SettingsParser {
    public final int kind;
    public final ClockSource clock;

    public SettingsParser(int kind, ClockSource clock) {
        this.kind = kind;
        this.clock = clock;
    }
}
