// Stand-in for the measurement service's config (play-services-measurement internals, not served).
package app.settings;

public abstract class ConfigStore {
}
