/*
 * Captures the signed-in user id, student id, profile revision and wall-clock time once at
 * construction, then compares the first three with the current session values on each isReady
 * call.
 */
package app.analytics;

import android.content.Context;

import app.session.StudentSession;

import java.util.Objects;

/**
 * What a home-header request was made for: the learner and profile revision signed in when it
 * started, and the client time that orders its reply against the replies of other requests.
 */
public final class ClientInfo {
    public final String userId;
    public final int studentId;
    public final String revision;
    /**
     * Merged as the version of the header blocks the reply writes, so the reply of a later request
     * wins over that of an earlier one.
     */
    public final long clientNowMs;

    public ClientInfo(Context ctx) {
        this.userId = StudentSession.getUserId(ctx);
        this.studentId = StudentSession.getStudentId(ctx);
        this.revision = StudentSession.getProfileCacheRevision(ctx);
        // Taken from the wall clock at construction, so a ClientInfo built later normally carries
        // a larger value.
        this.clientNowMs = System.currentTimeMillis();
    }

    /**
     * True while the same learner and profile revision are still signed in; a reply that arrives
     * after a sign-out or a profile change must not reach the header.
     */
    public boolean isReady(Context ctx) {
        // Objects.equals treats two nulls as equal, so a request made when getUserId returned null
        // stays ready while it still returns null.
        return Objects.equals(userId, StudentSession.getUserId(ctx))
                && studentId == StudentSession.getStudentId(ctx)
                && Objects.equals(revision, StudentSession.getProfileCacheRevision(ctx));
    }
}
