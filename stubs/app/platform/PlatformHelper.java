// Stand-in for a library's shared platform helper (library internals, not served).
package app.platform;

public final class PlatformHelper {
}
