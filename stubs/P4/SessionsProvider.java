// Stand-in for Firebase Sessions (not served): one sessions object per Firebase app.
package P4;

import J3.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public final class SessionsProvider {
    private static final Map<FirebaseApp, SessionsProvider> INSTANCES = new HashMap<>();
    public final FirebaseApp app;

    private SessionsProvider(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized SessionsProvider getInstance(FirebaseApp app) {
        SessionsProvider sessions = INSTANCES.get(app);
        if (sessions == null) {
            sessions = new SessionsProvider(app);
            INSTANCES.put(app, sessions);
        }
        return sessions;
    }
}
