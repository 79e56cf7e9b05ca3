// Stand-in for a Sentry-internal registry (merged into app.analytics.SettingsFactory; not part of the
// served sentry 7.14 jars): what SettingsFactory hands on to a new SlotHolder.
package slots;

public final class SlotRegistry {
}
