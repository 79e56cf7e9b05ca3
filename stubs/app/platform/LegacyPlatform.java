// Stand-in for the library's platform implementation below API 34 (library internals, not served).
package app.platform;

public final class LegacyPlatform extends Platform {
}
