// Stand-in for Firebase Crashlytics' settings controller (Crashlytics is not served here): the parts
// a settings fetch writes to: parser, cache file, identity, context, current settings and the task
// that waits for them.
package settings;

import android.content.Context;
import android.util.Log;

import bridge.SettingsParser;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

public final class CompetitionOverviewBinding {
    public final Object parser;
    public final Object cacheStore;
    public final Object idSource;
    public final Object context;
    public final AtomicReference<SettingsData> settingsRef = new AtomicReference<>();
    public final AtomicReference<TaskCompletionSource<SettingsData>> taskRef =
            new AtomicReference<>(new TaskCompletionSource<>());

    public CompetitionOverviewBinding(Context context, SettingsParser parser, CacheStore cacheStore, IdentifierSource idSource) {
        this.context = context;
        this.parser = parser;
        this.cacheStore = cacheStore;
        this.idSource = idSource;
    }

    public static void logSettings(String message, JSONObject json) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message + json.toString());
        }
    }
}
