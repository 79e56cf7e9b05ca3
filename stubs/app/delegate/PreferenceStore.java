// Stand-in for the SDK preference store that TypedDelegate kind 0 wraps (not served): one shared
// preferences file whose entries and settings are read once up front, guarded by a lock.
package app.delegate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class PreferenceStore {
    private static PreferenceStore instance;

    public final ReentrantLock lock = new ReentrantLock();
    public final SharedPreferences preferences;
    public final Map<String, Object> entries = new HashMap<>();

    private PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public void preloadEntries() {
        lock.lock();
        try {
            entries.putAll(preferences.getAll());
        } finally {
            lock.unlock();
        }
    }

    public void preloadSettings() {
        lock.lock();
        try {
            entries.put("settings_loaded", Boolean.TRUE);
        } finally {
            lock.unlock();
        }
    }
}
