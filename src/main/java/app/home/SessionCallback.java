/*
 * Implements two links of one chain as Consumers told apart by kind. Kind 0 wraps the next
 * Consumer, held in value, and forwards the result to it only while the fragment is attached and
 * bound; otherwise it clears inFlight.enabled and stops. Any kind other than 0 ignores the result
 * and opens the exam session of the CurrentSession stored in value.
 */
package app.home;

import com.fenlenor.android.model.LearningPathModels;

import java.util.function.Consumer;

/**
 * The readiness screen's steps before a study session opens, by kind: 0 takes the recovery
 * check's answer (AvatarUploadHolder.checkSession) and hands it to the gate while the screen is
 * still there, releasing the latch otherwise; 1 is that gate, which opens the session.
 */
public final class SessionCallback implements Consumer {
    public final ReadinessFragment fragment;
    public final int kind;
    public final Object value;

    public SessionCallback(ReadinessFragment fragment, int kind, Object value) {
        this.fragment = fragment;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object result) {
        if (kind == 0) {
            if (!fragment.isAdded() || fragment.binding == null) {
                fragment.inFlight.enabled = false;
                return;
            }
            ((Consumer) value).accept(result);
            return;
        }
        // A stored recovery or none: the session opens either way; the exam screen resumes a
        // stored answer itself.
        fragment.openExamSession(((LearningPathModels.CurrentSession) value).study_session_id);
    }
}
