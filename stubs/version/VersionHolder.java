// Stand-in for a library's SDK level holder (library internals, not served): the running level.
package version;

import android.os.Build;

public final class VersionHolder {
    public static final Integer sdkInt = Build.VERSION.SDK_INT;

    private VersionHolder() {
    }
}
