// Stand-in for Firebase Crashlytics' report persistence (CrashlyticsReportPersistence); Crashlytics
// is not served on Maven Central. Events are kept in memory per session, in the order they came.
package persistence;

import common.CrashEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventStore {
    public final Map<String, List<CrashEvent>> events = new HashMap<>();

    /** Keeps the event under its session; a high-priority event goes first. */
    public synchronized void persistEvent(CrashEvent event, String sessionId, boolean highPriority) {
        List<CrashEvent> list = events.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            events.put(sessionId, list);
        }
        if (highPriority) {
            list.add(0, event);
        } else {
            list.add(event);
        }
    }
}
