// Stand-in for Firebase Crashlytics' settings fetch (Crashlytics is not served here): the executor
// it runs on and the call to the settings server, which no stand-in server answers, so a fetch
// gives no JSON and the cached settings stay.
package fetch;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SettingsFetcher {
    public final Dispatcher dispatcher = new Dispatcher();

    public JSONObject fetch() {
        return null;
    }

    public static final class Dispatcher {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
    }
}
