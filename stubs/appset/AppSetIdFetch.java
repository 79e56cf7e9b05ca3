// Stand-in for play-services-appset's local fetch (not served): reads the stored app set id, or
// makes and stores a new one, records its last use and completes the task with it.
package appset;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class AppSetIdFetch implements Runnable {
    public final AppSetIdFallback fallback;
    public final TaskCompletionSource<Object> source;

    public AppSetIdFetch(AppSetIdFallback fallback, TaskCompletionSource<Object> source) {
        this.fallback = fallback;
        this.source = source;
    }

    @Override
    public void run() {
        SharedPreferences preferences = fallback.context.getSharedPreferences("app_set_id_storage", 0);
        String id = preferences.getString("app_set_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        preferences.edit().putString("app_set_id", id).putLong("app_set_id_last_used_time", System.currentTimeMillis()).apply();
        source.setResult(id);
    }
}
