/*
 * Receives a StudyRecovery lookup result, or null, and routes it back to the fragment that asked
 * for it. Kind 0 targets a PracticeFragment, and kinds 1 and 2 target a StudyFragment. Each branch
 * first checks that the fragment still has a binding and that the captured generation matches its
 * current counter, so a result arriving after the view was destroyed or recreated does nothing.
 * The payload is a session id string for kinds 0 and 1, and the open CurrentSession for kind 2.
 */
package app.practice;

import androidx.fragment.app.Fragment;

import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.PracticeModels;
import com.fenlenor.android.model.StudyRecovery;
import com.fenlenor.android.util.StudySessionUtils;

import java.util.function.Consumer;

public final class RecoveryConsumer implements Consumer {
    public final int kind;
    public final Fragment fragment;
    /**
     * Snapshot of PracticeFragment.generation or StudyFragment.createCount, taken when the lookup
     * was started. It is compared in accept to drop stale results.
     */
    public final int generation;
    public final Object payload;

    public RecoveryConsumer(Fragment fragment, int generation, Object payload, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.generation = generation;
        this.payload = payload;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        int generation = this.generation;
        Fragment fragment = this.fragment;
        Object payload = this.payload;
        // Results that arrive for an older view generation are ignored.
        switch (kind) {
            case 0:
                PracticeFragment practiceFragment = (PracticeFragment) fragment;
                if (practiceFragment.binding != null && generation == practiceFragment.generation) {
                    // checkSessionOwner must also pass; when it fails, the result is dropped with
                    // no feedback.
                    if (practiceFragment.checkSessionOwner()) {
                        StudyRecovery studyRecovery = (StudyRecovery) value;
                        if (studyRecovery != null) {
                            practiceFragment.restoreRecovery(studyRecovery, true);
                        } else {
                            // With no recovery, an in-memory session that is not complete resumes
                            // at the next question, with progress set from answeredCount.
                            // Otherwise the payload id is loaded. A fresh session is started
                            // instead when the id is null or empty, or when a completed session is
                            // still held.
                            PracticeModels.Session session = practiceFragment.session;
                            if (session != null && !practiceFragment.sessionComplete) {
                                practiceFragment.binding.progressBar.setProgress(practiceFragment.progressPercent(practiceFragment.answeredCount));
                                practiceFragment.showNextQuestion();
                            } else {
                                String sessionId = (String) payload;
                                if (sessionId != null && !sessionId.isEmpty() && practiceFragment.session == null) {
                                    practiceFragment.loadSession(sessionId);
                                } else {
                                    practiceFragment.startNewSession();
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            case 1:
                StudyFragment studyFragment = (StudyFragment) fragment;
                if (studyFragment.binding != null && generation == studyFragment.createCount) {
                    // The value is passed through as is, even when no recovery was found.
                    studyFragment.resumeSession((String) payload, (StudyRecovery) value);
                    return;
                }
                return;
            default:
                StudyFragment studyFragment2 = (StudyFragment) fragment;
                if (studyFragment2.binding != null && generation == studyFragment2.createCount) {
                    String focusConceptKey = studyFragment2.focusConceptKey;
                    boolean hasRecovery = value != null;
                    LearningPathModels.CurrentSession currentSession = (LearningPathModels.CurrentSession) payload;
                    // stateCode combines the open session, the focused concept key and whether a
                    // recovery exists. Code 2 resumes that session with the recovery. Every other
                    // code goes to the switch prompt, which receives true only for code 5.
                    int stateCode = StudySessionUtils.stateCode(currentSession, focusConceptKey, hasRecovery);
                    if (stateCode == 2) {
                        studyFragment2.resumeSession(currentSession.study_session_id, (StudyRecovery) value);
                        return;
                    } else {
                        studyFragment2.maybeShowSwitchPrompt(currentSession, stateCode == 5);
                        return;
                    }
                }
                return;
        }
    }
}
