// Stand-in for the library's platform implementation from API 34 on (library internals, not served).
package compat;

public final class ModernPlatform extends app.platform.Platform {
}
