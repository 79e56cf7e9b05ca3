// Stand-in for Firebase Crashlytics' MetaDataStore under its obfuscated name (BackgroundTask kind 2);
// Crashlytics is not served on Maven Central. Session metadata is kept as JSON files of the FileStore.
package Y3;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class h_2 {
    public static final Charset b = StandardCharsets.UTF_8;
    public final FileStore a_4;

    public h_2(FileStore fileStore) {
        this.a_4 = fileStore;
    }

    /** Writes the user id of a session. */
    public void i(String sessionId, String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        write(a_4.d(sessionId, "user-data"), json.toString());
    }

    /** Writes the custom keys of a session; internal keys go to their own file. */
    public void h(String sessionId, Map<?, ?> keys, boolean isInternal) {
        write(a_4.d(sessionId, isInternal ? "internal-keys" : "keys"), new JSONObject(keys).toString());
    }

    /** The rollouts as {"rollouts": [...]}; a Map entry becomes an object, anything else its text. */
    public static String e(List<?> rollouts) {
        JSONArray array = new JSONArray();
        for (Object rollout : rollouts) {
            array.put(rollout instanceof Map ? new JSONObject((Map<?, ?>) rollout) : String.valueOf(rollout));
        }
        JSONObject json = new JSONObject();
        try {
            json.put("rollouts", array);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Deletes a rollouts file that exists, logging why. */
    public static void g(File file, String message) {
        if (file.exists()) {
            Log.v("FirebaseCrashlytics", message);
            f(file);
        }
    }

    public static void f(File file) {
        if (file.exists() && !file.delete()) {
            Log.i("FirebaseCrashlytics", "Could not delete " + file);
        }
    }

    private static void write(File file, String text) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), b);
            writer.write(text);
            writer.flush();
        } catch (IOException e) {
            Log.w("FirebaseCrashlytics", "Error writing " + file, e);
            f(file);
        } finally {
            W3.g.b(writer, "Failed to close " + file);
        }
    }
}
