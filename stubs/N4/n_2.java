// Stand-in for Firebase Remote Config's realtime client (not served): never enabled here.
package N4;

import java.util.concurrent.Executor;

public class n_2 {
    public Object i;
    public Object n = new Object();
    public final j_2 o = new j_2();
    public Executor f = Runnable::run;

    public boolean a() {
        return false;
    }

    public void h() {
    }

    /** The realtime endpoint's project key. */
    public Object l;

    /** The realtime endpoint URL for the key. */
    public String c(Object key) {
        return "https://firebaseremoteconfigrealtime.googleapis.com/v1/projects/" + key + "/namespaces/firebase:streamFetchInvalidations";
    }

    /** Sets the request headers of a realtime connection. */
    public void i(java.net.HttpURLConnection connection, String installationId, String authToken) {
        connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", authToken);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
    }
}
