// Stand-in for a library's platform abstraction (library internals, not served): the API-level
// specific implementation AndroidPlatform picks.
package app.platform;

public abstract class Platform {
}
