// Stand-in for Firebase Performance's PerfSession (not served): a session id, turned into protos.
package sessions;

import java.util.ArrayList;
import java.util.List;

public class PerfSession {
    public final String id;

    public PerfSession(String id) {
        this.id = id;
    }

    /** The sessions' ids in order; null when there are none. */
    public static List<Object> buildProtos(List<?> sessions) {
        if (sessions.isEmpty()) {
            return null;
        }
        List<Object> protos = new ArrayList<>();
        for (Object session : sessions) {
            // Bare ids in order; Firebase builds protos, verbose session first.
            protos.add(session instanceof PerfSession ? ((PerfSession)session).id : session);
        }
        return protos;
    }
}
