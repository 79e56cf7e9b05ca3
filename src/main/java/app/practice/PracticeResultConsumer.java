/*
 * Applies asynchronous results to study and practice fragments, but only while the target still
 * has a view and the request id captured at launch equals the fragment's current counter. Mode 0
 * takes a loaded recovery snapshot and either restores it or starts a fresh session. Modes 1 and 2
 * take the Boolean outcome of saving a pending answer and either submit it or offer a retry. Any
 * other mode does the same for a PracticeFragment, using its generation counter and owner check.
 */
package app.practice;

import com.fenlenor.android.model.StudyRecovery;

import java.util.function.Consumer;

public final class PracticeResultConsumer implements Consumer {
    /**
     * 0 handles a loaded recovery, 1 and 2 handle StudyFragment save results, and any other value
     * handles a PracticeFragment save result.
     */
    public final int mode;
    public final androidx.fragment.app.Fragment target;
    /**
     * This is compared against createCount or generation, and a mismatch marks the result as stale
     * and drops it.
     */
    public final int requestId;

    public PracticeResultConsumer(int requestId, int mode, androidx.fragment.app.Fragment target) {
        this.mode = mode;
        this.target = target;
        this.requestId = requestId;
    }

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0:
                final StudyRecovery snapshot = (StudyRecovery) value;
                final StudyFragment fragment = (StudyFragment) target;
                if (fragment.binding != null
                        && requestId == fragment.createCount) {
                    // The snapshot is used under a home replan, with no focus concept, or when the
                    // focus equals the snapshot step's concept. For example, focus "a" with
                    // snapshot concept "b" and no replan starts a fresh session.
                    if (snapshot != null
                            && (fragment.homeReplan
                                    || !StudyFragment.isNotBlank(fragment.focusConceptKey)
                                    || fragment.focusConceptKey.equals(
                                            snapshot.step.concept_key))) {
                        // The decision id and the replan flag are cleared in both the field and
                        // the arguments, so a later recreation does not apply them again.
                        if (fragment.homeReplan) {
                            fragment.homeDecisionId = null;
                            if (fragment.getArguments() != null) {
                                fragment.getArguments().remove("home_decision_id");
                            }
                        }
                        fragment.homeReplan = false;
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().putBoolean("home_replan", false);
                        }
                        fragment.restoreRecovery(snapshot, true);
                    } else {
                        fragment.startLearningSession();
                    }
                }
                return;
            case 1:
                // value must be a non-null Boolean, because it is unboxed below.
                final Boolean preSuccess = (Boolean) value;
                final StudyFragment preferencesFragment = (StudyFragment) target;
                if (preferencesFragment.binding != null
                        && requestId == preferencesFragment.createCount) {
                    // requestInFlight is cleared before branching, so the retry prompt or the
                    // submission can proceed.
                    preferencesFragment.requestInFlight = false;
                    if (!preSuccess) {
                        preferencesFragment.showRetry(
                                new PracticeRunnable(preferencesFragment, 5),
                                "\u067e\u0627\u0633\u062e \u0647\u0646\u0648\u0632 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u0647\u061b \u0630\u062e\u06cc\u0631\u0647\u0654 \u0627\u0645\u0646 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f. \u0641\u0636\u0627\u06cc \u062e\u0627\u0644\u06cc \u06af\u0648\u0634\u06cc \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.");
                        return;
                    }
                    // pendingRestored marks the answer as safely saved before submitPendingAnswer
                    // runs.
                    preferencesFragment.pendingRestored = true;
                    preferencesFragment.submitPendingAnswer();
                }
                return;
            case 2:
                // This matches mode 1 except for the retry message text.
                final Boolean success = (Boolean) value;
                final StudyFragment superFragment = (StudyFragment) target;
                if (superFragment.binding != null
                        && requestId == superFragment.createCount) {
                    superFragment.requestInFlight = false;
                    if (success) {
                        superFragment.pendingRestored = true;
                        superFragment.submitPendingAnswer();
                    } else {
                        superFragment.showRetry(
                                new PracticeRunnable(superFragment, 5),
                                "\u0630\u062e\u06cc\u0631\u0647\u0654 \u0627\u0645\u0646 \u067e\u0627\u0633\u062e \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f. \u0641\u0636\u0627\u06cc \u062e\u0627\u0644\u06cc \u06af\u0648\u0634\u06cc \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.");
                    }
                }
                return;
            default:
                final Boolean renewed = (Boolean) value;
                final PracticeFragment renewedFragment = (PracticeFragment) target;
                // This path also requires checkSessionOwner to pass before anything changes.
                if (renewedFragment.binding == null
                        || requestId != renewedFragment.generation
                        || !renewedFragment.checkSessionOwner()) {
                    return;
                }
                renewedFragment.requestInFlight = false;
                if (!renewed) {
                    // The failure prompt's action runs FragmentActions mode 2.
                    renewedFragment.showFeedback(
                            "\u067e\u0627\u0633\u062e \u0647\u0646\u0648\u0632 \u0627\u0631\u0633\u0627\u0644 \u0646\u0634\u062f\u0647\u061b \u0630\u062e\u06cc\u0631\u0647\u0654 \u0627\u0645\u0646 \u0631\u0648\u06cc \u06af\u0648\u0634\u06cc \u0645\u0645\u06a9\u0646 \u0646\u0634\u062f. \u0641\u0636\u0627\u06cc \u062e\u0627\u0644\u06cc \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646.",
                            "\u062a\u0644\u0627\u0634 \u062f\u0648\u0628\u0627\u0631\u0647",
                            new FragmentActions(renewedFragment, 2));
                    return;
                }
                // fromRecovery is set before submitAnswer so the submission knows the answer was
                // saved first.
                renewedFragment.fromRecovery = true;
                renewedFragment.submitAnswer();
                return;
        }
    }
}
