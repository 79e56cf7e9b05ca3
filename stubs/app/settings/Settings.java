// Stand-in for the measurement service's settings (play-services-measurement internals, not
// served) that a ServiceContainer hands out.
package app.settings;

public abstract class Settings {
}
