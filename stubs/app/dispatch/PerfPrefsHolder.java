// Stand-in for Firebase Performance's DeviceCacheManager (firebase-perf, not served here): the shared
// preferences it caches settings in, opened on first use.
package app.dispatch;

import android.content.SharedPreferences;

public final class PerfPrefsHolder {
    public volatile SharedPreferences sharedPrefs;
}
