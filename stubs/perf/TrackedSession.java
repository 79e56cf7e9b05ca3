// Stand-in for Firebase Performance's PerfSession (firebase-perf is not served): a session id and
// its start time.
package perf;

public final class TrackedSession {
    public final String sessionId;
    public final long startMillis;

    /** A session read back from a parcel: its id, then its start time. */
    public TrackedSession(android.os.Parcel in) {
        this(in.readString(), in.readLong());
    }

    public TrackedSession(String sessionId, long startMillis) {
        this.sessionId = sessionId;
        this.startMillis = startMillis;
    }
}
