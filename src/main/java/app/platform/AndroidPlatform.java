/*
 * Picks one Platform at class load: LegacyPlatform below SDK 34, otherwise ModernPlatform,
 * including when the level is null.
 */
package app.platform;

import version.VersionHolder;
import compat.ModernPlatform;

public abstract class AndroidPlatform {

    public static final PlatformHelper helper = new PlatformHelper();

    public static final Platform platform;

    static {
        Integer sdk = VersionHolder.sdkInt;

        platform = (sdk != null && sdk < 34)
                ? new LegacyPlatform()
                : new ModernPlatform();
    }
}
